package model;

import java.io.Serializable;

/**
 * The response a screen was opened with, passed in its arguments under "my_response_data".
 */
public class ResponseData implements Serializable {
    private static final long serialVersionUID = 1L;
}
