/* Stand-in for the Realm object store: the list type used for list fields of stored records. A plain ArrayList that Gson can create and fill. */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
