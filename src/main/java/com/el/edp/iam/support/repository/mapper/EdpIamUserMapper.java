package com.el.edp.iam.support.repository.mapper;

import com.el.edp.iam.api.java.EdpIamUserInfo;
import com.el.edp.iam.api.java.EdpIamUserQuery;
import com.el.edp.iam.support.repository.account.EdpIamCredentials;
import com.el.edp.iam.support.repository.mapper.entity.EdpIamUserEntity;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.Update;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;

/**
 * Maps PS_IAM_USER reads and writes, using builder-provided queries for user lists and full user
 * rows and inline SQL for lookups by login or email, credential access and enable/disable flags.
 * Single-user info and names are cached by id through Spring's cache annotations, and writes evict
 * the affected entries. Profile, credential and flag updates all increment DATA_VERSION, but only
 * the profile update requires the caller's version to match.
 */
public interface EdpIamUserMapper {

  @SelectProvider(type = EdpIamUserSqlBuilder.class, method = EdpIamUserSqlBuilder.getRoleUsers)
  List<EdpIamUserEntity> getRoleUsers(@Param("roleCode") String roleCode);

  @SelectProvider(type = EdpIamUserSqlBuilder.class, method = EdpIamUserSqlBuilder.findUsers)
  List<EdpIamUserEntity> findUsers(EdpIamUserQuery userQuery);

  @Insert({
      "insert into PS_IAM_USER (PASSWORD, SALT",
      ", TYPE, NAME, TITLE, LOGIN, EMAIL, PHONE",
      ", LANGUAGE, TIMEZONE, THEME, SIGNUP_TIME",
      ") values ( #{password}, #{salt}",
      ", #{type}, #{name}, #{title,jdbcType=VARCHAR}",
      ", #{login}, #{email}, #{phone}",
      ", #{language},#{timezone},#{theme},#{signUpTime})"})
  @Options(useGeneratedKeys = true, keyColumn = "id", keyProperty = "id")
  int createUser(EdpIamUserEntity user);

  /**
   * Returns null when no user has this login.
   */
  @Select({
      "select u.ID",
      "from PS_IAM_USER u",
      "where u.LOGIN = #{login}"})
  Long getUserIdByLogin(@Param("login") String login);

  /**
   * Excludes the given id, so a non-null result means another user owns the login, e.g. editing
   * user 5 with a login held by user 8 returns 8.
   */
  @Select({
      "select u.ID",
      "from PS_IAM_USER u",
      "where u.ID <> #{id} and u.LOGIN = #{login}"})
  Long getLoginOwnerId(@Param("id") long id, @Param("login") String login);

  @Select({
      "select u.ID",
      "from PS_IAM_USER u",
      "where u.EMAIL = #{email}"})
  Long getUserIdByEmail(@Param("email") String email);

  /**
   * Same exclusion as getLoginOwnerId, applied to email.
   */
  @Select({
      "select u.ID",
      "from PS_IAM_USER u",
      "where u.ID <> #{id} and u.EMAIL = #{email}"})
  Long getEmailOwnerId(@Param("id") long id, @Param("email") String email);

  /**
   * Cached per id until a profile, credential or flag update evicts it.
   */
  @Cacheable(cacheNames = "edp.iam.user.info", key = "#p0")
  @SelectProvider(type = EdpIamUserSqlBuilder.class, method = EdpIamUserSqlBuilder.getUser)
  EdpIamUserEntity getUser(@Param("id") long id);

  @SelectProvider(type = EdpIamUserSqlBuilder.class, method = EdpIamUserSqlBuilder.getUserWithCredentials)
  EdpIamUserEntity getUserWithCredentials(@Param("id") long id);

  @Select({
      "select u.NAME from PS_IAM_USER u",
      "where u.ID = #{id}",
  })
  @Cacheable(cacheNames = "edp.iam.user.name", key = "#p0")
  String getUserName(@Param("id") long id);

  /**
   * A stale dataVersion matches no row and returns 0, e.g. version 3 sent while 4 is stored; a
   * matching 3 is bumped to 4, and both caches are evicted by the info's id.
   */
  @Update({
      "update PS_IAM_USER set",
      "  NAME=#{name},TITLE=#{title},LOGIN=#{login},EMAIL=#{email},PHONE=#{phone}",
      ", LANGUAGE=#{language},TIMEZONE=#{timezone},THEME=#{theme}",
      ", DATA_VERSION = DATA_VERSION + 1",
      "where ID=#{id} and DATA_VERSION = #{dataVersion}"})
  @CacheEvict(cacheNames = {"edp.iam.user.info", "edp.iam.user.name"}, key = "#p0.id")
  int updateUserProfile(EdpIamUserInfo info);

  @Select({
      "select u.PASSWORD hashedCredentials, u.SALT hashSalt",
      "from PS_IAM_USER u",
      "where u.ID = #{id}"})
  EdpIamCredentials getUserCredentials(@Param("id") long id);

  /**
   * Bumps DATA_VERSION without checking it, so a profile edit read before this change then fails
   * its version check.
   */
  @Update({
      "update PS_IAM_USER set",
      "PASSWORD=#{credentials.hashedCredentials},SALT=#{credentials.hashSalt}",
      ", DATA_VERSION = DATA_VERSION + 1",
      "where ID=#{id}"})
  @CacheEvict(cacheNames = "edp.iam.user.info", key = "#p0")
  int updateUserCredentials(@Param("id") long id, @Param("credentials") EdpIamCredentials credentials);

  /**
   * Evicts only the info cache, because the name is unchanged.
   */
  @Update({
      "update PS_IAM_USER set",
      "IS_DISABLED = 0, DATA_VERSION = DATA_VERSION + 1",
      "where ID=#{id}"})
  @CacheEvict(cacheNames = "edp.iam.user.info", key = "#p0")
  int unblockUser(@Param("id") long id);

  /**
   * Like unblockUser, this bumps the version and evicts only the info cache.
   */
  @Update({
      "update PS_IAM_USER set",
      "IS_DISABLED = 1, DATA_VERSION = DATA_VERSION + 1",
      "where ID=#{id}"})
  @CacheEvict(cacheNames = "edp.iam.user.info", key = "#p0")
  int blockUser(@Param("id") long id);
}
