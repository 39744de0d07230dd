// Stand-in for AuthService of the Qupai video SDK, not served by Maven Central: the SDK's sign-in to its upload server (there is none here).
package com.duanqu.qupai.upload;

public class AuthService {

    private static final AuthService INSTANCE = new AuthService();

    public static AuthService getInstance() {
        return INSTANCE;
    }
}
