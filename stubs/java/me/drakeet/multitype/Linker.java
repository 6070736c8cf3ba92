// Stand-in for multitype's Linker (me.drakeet.multitype): picks one of a class's binders per item.
package me.drakeet.multitype;

import android.support.annotation.NonNull;

public interface Linker<T> {

    /**
     * @return the index into the binders given to {@code to(...)}
     */
    int index(@NonNull T t);
}
