/*
 * Interface declaring no methods, apart from an empty nested Callback interface.
 */
package app.push;

public interface PushListener {

    interface Callback {

    }
}
