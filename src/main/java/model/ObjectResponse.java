package model;

import java.util.Map;

/**
 * A web service answer whose data is one object.
 */
public class ObjectResponse extends BaseResponse {
    public Map<String, Object> data;
}
