// Stand-in for the request library the SDK was built with (not the real one): the HTTP method.
package com.a.a;

public enum t {
    GET, POST
}
