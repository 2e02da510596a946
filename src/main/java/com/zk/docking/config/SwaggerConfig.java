/*
 * Turns on Swagger documentation for the REST controllers in the scanned controller package and
 * registers one documentation plugin for them. Spring injects the shared SpringSwaggerConfig
 * through the setter. The bean method then builds the plugin from it, the API title and the custom
 * path provider.
 */
package com.zk.docking.config;

import com.mangofactory.swagger.configuration.SpringSwaggerConfig;
import com.mangofactory.swagger.models.dto.ApiInfo;
import com.mangofactory.swagger.paths.SwaggerPathProvider;
import com.mangofactory.swagger.plugin.EnableSwagger;
import com.mangofactory.swagger.plugin.SwaggerSpringMvcPlugin;
import com.zk.common.util.PageUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableSwagger
@ComponentScan(basePackages = {
		"com.zk.docking.api.controller"// top packages for swagger parsing.
})
public class SwaggerConfig {

	// Set by Spring through the setter below; customImplementation reads it, so it relies on that
	// injection having happened before the bean method runs.
	private SpringSwaggerConfig springSwaggerConfig;

	@Autowired
	public void setSpringSwaggerConfig(SpringSwaggerConfig springSwaggerConfig) {
		this.springSwaggerConfig = springSwaggerConfig;
	}

	@Bean
	public SwaggerSpringMvcPlugin customImplementation() {
		GtPaths paths = new GtPaths();
		// The pattern ".*?" matches every request path, so no controller path is filtered out of
		// the "v1" group.
		return new SwaggerSpringMvcPlugin(springSwaggerConfig).apiInfo(
				apiInfo()).includePatterns(".*?")
				.apiVersion("1.0.0").pathProvider(paths).swaggerGroup("v1");
	}

	private ApiInfo apiInfo() {
		// The title is the localized system name with "API" appended; the other five ApiInfo
		// values are empty strings.
		return new ApiInfo(PageUtil.i18n("${base_systemName}") + "API",
				"", "", "", "", "");
	}

	class GtPaths extends SwaggerPathProvider {

		@Override
	    protected String applicationPath() {
	        // Documented paths are reported under the "/api" base path.
	        return "/api";
	    }
	    @Override
	    protected String getDocumentationPath() {
	    	// An empty string adds no extra segment for the documentation path.
	    	return "";
	    }
	}
	
	
}
