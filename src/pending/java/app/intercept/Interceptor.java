/*
 * Declares intercept, which takes a Chain exposing request() and options() plus an e_2 argument,
 * and returns an Object.
 */
package app.intercept;

import li.e_2;

import app.attach.g_2;

import n5.i_2;

public interface Interceptor {
    
    public interface Chain {
        public i_2 request();
        
        public g_2 options();
    }
    
    public Object intercept(Chain chain, e_2 continuation);
}
