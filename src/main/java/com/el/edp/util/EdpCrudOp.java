/*
 * Codes for refused operations, sent back in the el-result-code header.
 */
package com.el.edp.util;

public enum EdpCrudOp {
  NG_CREATE,
  NG_UPDATE,
  NG_DELETE,
  NG_NOT_EXISTS,
  NG_KEY_EXISTS,
  NG_DELETE_BUILT_IN,
  NG_DELETE_IN_USE
}
