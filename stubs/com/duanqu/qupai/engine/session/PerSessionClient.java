// Stand-in for PerSessionClient of the Qupai video SDK, not served by Maven Central: a Dagger scope, one instance per session client.
package com.duanqu.qupai.engine.session;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerSessionClient {
}
