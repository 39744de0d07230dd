// Stand-in for PerActivity of the Qupai video SDK, not served by Maven Central: a Dagger scope, one instance per activity.
package com.duanqu.qupai.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
