/*
 * BaseStore mapping ItemKey to ValueHolder values that also implements PushListener and holds a
 * public Callback.
 */
package app.push;

import app.keys.ItemKey;
import app.store.BaseStore;
import app.values.ValueHolder;

public final class PushSettings extends BaseStore<ItemKey, ValueHolder<?>> implements PushListener {

    public PushListener.Callback listener;

    public PushSettings(int size) {
    }
}
