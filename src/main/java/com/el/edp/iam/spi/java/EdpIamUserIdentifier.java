/*
 * Maps logins to user ids and back, and checks a user for clashing fields.
 */
package com.el.edp.iam.spi.java;

import com.el.edp.iam.api.java.EdpIamUser;
import com.el.edp.util.EdpValidationError;

import java.util.List;
import java.util.Optional;

public interface EdpIamUserIdentifier {

  Optional<Long> resolveUserId(String loginNo);

  String resolveLoginNo(EdpIamUser user);

  List<EdpValidationError> validateUser(EdpIamUser user);
}
