/*
 * Holds a RedirectHelper and an item list for a LocalWsManager callback, with its response type
 * fixed to LOAD at construction.
 */
package app.navigation;

import app.media.ControlProperty;
import app.query.LocalWsManager;

import java.util.ArrayList;

public final class LoadRequest implements LocalWsManager.LocalWsCallback
{
    public final ControlProperty.ResponseType type;

    public final RedirectHelper owner;

    public final ArrayList items;

    public LoadRequest(RedirectHelper owner, ArrayList items)
    {
        this.type  = ControlProperty.ResponseType.LOAD;
        this.owner = owner;
        this.items = items;
    }
}
