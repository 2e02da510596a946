/* Stand-in for the access-control platform's container of licence filter markers; not part of the docking module. */
package com.zk.auth.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AuthLicenseFilterOperateAnnotations {
	AuthLicenseFilterOperateAnnotation[] value();
}
