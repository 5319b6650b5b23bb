/*
 * Extends i with only an empty no-argument constructor, adding no behaviour.
 */
package app.push;

import com.onesignal.i;

public final class PushHandler extends i {

    public PushHandler()
    {

    }
}
