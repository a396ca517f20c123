/*
 * Boots the Spring application with caching on and the mapper interfaces of the IAM repository
 * package registered as beans. It then builds the user identifier and the user name source on the
 * user mapper, and hands the data access rule reformer to its command interceptor.
 */
package com.el.edp;

import com.el.edp.dam.support.EdpDamSqlReformer;
import com.el.edp.dam.support.mybatis.interceptor.EdpDamCommandInterceptor;
import com.el.edp.iam.support.repository.mapper.EdpIamUserMapper;
import com.el.edp.iam.support.repository.service.EdpIamDefaultUserIdentifier;
import com.el.edp.iam.support.repository.source.EdpIamUserNameSource;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
@EnableCaching
@MapperScan("com.el.edp.iam.support.repository.mapper")
public class EdpApplication {

  public static void main(String[] args) {
    SpringApplication.run(EdpApplication.class, args);
  }

  @Bean
  EdpIamDefaultUserIdentifier userIdentifier(EdpIamUserMapper userMapper) {
    return new EdpIamDefaultUserIdentifier(userMapper);
  }

  @Bean
  EdpIamUserNameSource userNameSource(EdpIamUserMapper userMapper) {
    return new EdpIamUserNameSource(userMapper);
  }

  /**
   * Spring binds the edp.dam properties into the returned object, so a property
   * edp.dam.rules[key]=text fills its rules map through the getter.
   */
  @Bean
  @ConfigurationProperties("edp.dam")
  EdpDamSqlReformer damSqlReformer() {
    return new EdpDamSqlReformer();
  }

  /**
   * The interceptor gets the same reformer bean, so it sees the rules bound above.
   */
  @Bean
  EdpDamCommandInterceptor damCommandInterceptor(EdpDamSqlReformer reformer) {
    return new EdpDamCommandInterceptor(reformer);
  }
}
