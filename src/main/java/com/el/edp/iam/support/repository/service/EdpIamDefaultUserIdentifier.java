/*
 * Maps login numbers to user ids and checks that a user's login and email are not already taken,
 * using lookups on the user mapper. validateUser collects a shared error per clash and returns an
 * empty list when there is none.
 */
package com.el.edp.iam.support.repository.service;

import com.el.edp.iam.api.java.EdpIamUser;
import com.el.edp.iam.spi.java.EdpIamUserIdentifier;
import com.el.edp.iam.support.repository.mapper.EdpIamUserMapper;
import com.el.edp.util.EdpCrudOp;
import com.el.edp.util.EdpValidationError;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@RequiredArgsConstructor
public class EdpIamDefaultUserIdentifier implements EdpIamUserIdentifier {

  private static final EdpValidationError login =
      EdpValidationError.of("login", EdpCrudOp.NG_KEY_EXISTS);

  private static final EdpValidationError email =
      EdpValidationError.of("email", EdpCrudOp.NG_KEY_EXISTS);

  private final EdpIamUserMapper userMapper;

  @Override
  public Optional<Long> resolveUserId(String loginNo) {
    return Optional.ofNullable(userMapper.getUserIdByLogin(loginNo));
  }

  @Override
  public String resolveLoginNo(EdpIamUser user) {
    return user.getLogin();
  }

  @Override
  public List<EdpValidationError> validateUser(EdpIamUser user) {
    final List<EdpValidationError> errors = new ArrayList<>();
    // A null id means a new user, so any existing owner of the email or login is a clash. For an
    // existing user, its own id is passed along with the key to the owner lookups.
    if (user.getId() == null) {
      Optional.ofNullable(userMapper.getUserIdByEmail(user.getEmail()))
          .ifPresent(id -> errors.add(email));
      Optional.ofNullable(userMapper.getUserIdByLogin(user.getLogin()))
          .ifPresent(id -> errors.add(login));
    } else {
      Optional.ofNullable(userMapper.getLoginOwnerId(user.getId(), user.getLogin()))
          .ifPresent(id -> errors.add(login));
      Optional.ofNullable(userMapper.getEmailOwnerId(user.getId(), user.getEmail()))
          .ifPresent(id -> errors.add(email));
    }
    return errors;
  }

}
