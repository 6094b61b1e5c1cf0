/* Stand-in for the chelun support library (no registry serves it). */
package com.chelun.support.OooO00o;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The base URLs of a service interface. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OooOO0O_2 {
    String releaseUrl();

    String testUrl();

    String preUrl();
}
