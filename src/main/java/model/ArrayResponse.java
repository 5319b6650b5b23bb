package model;

import java.util.List;

/**
 * A web service answer whose data is a list.
 */
public class ArrayResponse extends BaseResponse {
    public List<Object> data;
}
