package app.navigation;

import app.media.ApiFlow;
import app.query.LocalWsManager;

import java.util.ArrayList;

/**
 * Pairs the owner and items with the fixed type LOAD. The items list is held by reference, not
 * copied.
 */
public final class LoadRequest implements LocalWsManager.ResponseListener
{
    public final ApiFlow.ResponseType type;

    public final RedirectHelper owner;

    public final ArrayList items;

    public LoadRequest(RedirectHelper owner, ArrayList items)
    {
        this.type  = ApiFlow.ResponseType.LOAD;
        this.owner = owner;
        this.items = items;
    }
}
