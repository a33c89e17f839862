/* Stand-in for the Realm object store: base class of stored model classes. It has no fields, so Gson sees only the model's own. */
package io.realm;

public abstract class RealmObject {
}
