// Stand-in for multitype's MultiTypeAdapter (me.drakeet.multitype): a RecyclerView adapter that binds each item by its class.
package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multitype's adapter also passes getItemId and the recycle, attach and detach callbacks on to
 * each row's binder, but this stub keeps RecyclerView's defaults for them.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // One entry per view type: the item class, its binder and (for one-to-many) the shared linker.
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<Linker<?>> linkers = new ArrayList<>();
    private List<?> items = Collections.emptyList();

    public MultiTypeAdapter() {
    }

    /**
     * The list is kept as given: callers change it in place and then call notify*.
     */
    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        unregister(clazz);
        add(clazz, binder, null);
    }

    /**
     * One class, several binders: {@code register(X.class).to(a, b).withLinker(linker)}.
     */
    @NonNull
    public <T> OneToManyFlow<T> register(@NonNull Class<? extends T> clazz) {
        unregister(clazz);
        return new OneToManyFlow<>(clazz);
    }

    private void add(Class<?> clazz, ItemViewBinder<?, ?> binder, Linker<?> linker) {
        classes.add(clazz);
        binders.add(binder);
        linkers.add(linker);
        binder.adapter = this;
    }

    private void unregister(Class<?> clazz) {
        for (int i = classes.size() - 1; i >= 0; i--) {
            if (classes.get(i).equals(clazz)) {
                classes.remove(i);
                binders.remove(i);
                linkers.remove(i);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int first = classes.indexOf(item.getClass());
        if (first == -1) {
            for (int i = 0; i < classes.size(); i++) {
                if (classes.get(i).isAssignableFrom(item.getClass())) {
                    first = i;
                    break;
                }
            }
        }
        if (first == -1) {
            // This stub throws IllegalStateException where multitype throws its own
            // BinderNotFoundException, so code that catches that type won't catch this one.
            throw new IllegalStateException("No ItemViewBinder registered for " + item.getClass().getName());
        }
        Linker<Object> linker = (Linker<Object>) linkers.get(first);
        return linker == null ? first : first + linker.index(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemViewBinder<Object, RecyclerView.ViewHolder>) binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position), payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OneToManyFlow<T> {
        private final Class<? extends T> clazz;
        private ItemViewBinder<T, ?>[] to;

        OneToManyFlow(Class<? extends T> clazz) {
            this.clazz = clazz;
        }

        @SafeVarargs
        @NonNull
        public final OneToManyFlow<T> to(@NonNull ItemViewBinder<T, ?>... binders) {
            to = binders;
            return this;
        }

        /**
         * The linker's index picks among the binders given to to(...), in that order.
         */
        public void withLinker(@NonNull Linker<T> linker) {
            for (ItemViewBinder<T, ?> binder : to) {
                add(clazz, binder, linker);
            }
        }
    }
}
