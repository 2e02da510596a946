/* Stand-in for the access-control platform's operation-log annotation; not part of the docking module. */
package com.zk.common.aop.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface LogDBItem {
	String idsNameInReq();

	String entityClass();

	String entityFields();
}
