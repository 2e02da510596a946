/* Stand-in for the access-control platform's Spring MVC set-up of the /api servlet; not part of the docking module. */
package com.zk.host;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;

@Configuration
@EnableWebMvc
public class WebMvcConfig {
}
