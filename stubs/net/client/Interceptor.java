// Stand-in for OkHttp's Interceptor under the name net/jalvovia uses: one step of a call.
package net.client;

import java.io.IOException;

import net.jalvovia.InterceptorChain;

public interface Interceptor {
    Response intercept(InterceptorChain chain) throws IOException;
}
