/*
 * A hashed credential together with the salt used to hash it.
 */
package com.el.edp.iam.support.repository.account;

import lombok.Data;

@Data
public class EdpIamCredentials {

  private String hashedCredentials;

  private String hashSalt;
}
