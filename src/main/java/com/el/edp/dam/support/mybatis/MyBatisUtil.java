package com.el.edp.dam.support.mybatis;

public final class MyBatisUtil {

  private MyBatisUtil() {
  }

  /**
   * The last two dot-separated parts of a statement id, such as {@code EdpIamRoleMapper.blockRole}.
   */
  public static String toShortMsId(String msId) {
    final int last = msId.lastIndexOf('.');
    return msId.substring(msId.lastIndexOf('.', last - 1) + 1);
  }
}
