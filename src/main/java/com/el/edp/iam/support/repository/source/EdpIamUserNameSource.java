/*
 * Turns user ids, given as strings, into display names for the "edp.iam.user" name source. Results
 * are cached per code, and a user change event evicts the entry keyed by the event's change value.
 */
package com.el.edp.iam.support.repository.source;

import com.el.edp.cds.api.java.EdpNameSourceMeta;
import com.el.edp.cds.spi.java.EdpNameSource;
import com.el.edp.iam.spi.java.event.EdpIamUserChangeEvent;
import com.el.edp.iam.support.repository.mapper.EdpIamUserMapper;

import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.ApplicationListener;

@Slf4j
@RequiredArgsConstructor
public class EdpIamUserNameSource
    implements EdpNameSource,
    ApplicationListener<EdpIamUserChangeEvent> {

  private final EdpIamUserMapper userMapper;

  @Override
  public EdpNameSourceMeta getSourceMeta() {
    return EdpNameSourceMeta.of("edp.iam.user");
  }

  @Override
  @Cacheable(cacheNames = "edp.iam.user", key = "#p0")
  public String resolveName(String code) {
    // A code that is not a decimal long throws NumberFormatException here.
    final long id = Long.parseLong(code);
    // With no stored name the code itself is returned, and that fallback is cached too.
    return Optional.ofNullable(userMapper.getUserName(id)).orElse(code);
  }

  @Override
  @CacheEvict(cacheNames = "edp.iam.user", key = "#p0.change")
  public void onApplicationEvent(EdpIamUserChangeEvent event) {
    log.info("[EDP-CDS] user name in cache was EVICTED: {}", event.getChange());
  }

}
