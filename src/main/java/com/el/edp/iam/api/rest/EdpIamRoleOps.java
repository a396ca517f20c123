/*
 * Exposes REST operations under /eds/ops/iam to list, create, read, update, disable, enable and
 * delete roles, delegating each to the role mapper and signalling failures with EdpOpException
 * codes. Each write first checks that the role exists, or for create that its code is free, and
 * treats any affected-row count other than exactly 1 as failure. Create, update and delete publish
 * role events through the Spring event publisher after a successful write, while blocking and
 * unblocking only log.
 */
package com.el.edp.iam.api.rest;

import com.el.core.domain.PagingResult;
import com.el.edp.iam.spi.java.event.EdpIamRoleChangeEvent;
import com.el.edp.iam.spi.java.event.EdpIamRoleCreateEvent;
import com.el.edp.iam.support.repository.mapper.EdpIamAuthzOpsMapper;
import com.el.edp.iam.support.repository.mapper.EdpIamRoleMapper;
import com.el.edp.iam.support.repository.mapper.EdpIamRoleSqlCriteria;
import com.el.edp.iam.support.repository.mapper.entity.EdpIamRoleEntity;
import com.el.edp.util.EdpCrudOp;
import com.el.edp.util.EdpOpException;
import com.el.edp.util.EdpValidationError;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ResponseHeader;

import javax.validation.Valid;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 角色管理服务
 */
@Api(tags = "[IAM-OPS] 角色管理服务")
@RestController
@RequestMapping("/eds/ops/iam")
@Slf4j
@RequiredArgsConstructor
public class EdpIamRoleOps {

  private final ApplicationEventPublisher eventPublisher;

  private final EdpIamRoleMapper roleMapper;
  private final EdpIamAuthzOpsMapper authzOpsMapper;

  @ApiOperation("角色检索(查询参数`limit`大于0时分页处理，否则全部返回)")
  @GetMapping("/roles")
  PagingResult<EdpIamRoleEntity> findRoles(EdpIamRoleSqlCriteria criteria) {
    var rows = roleMapper.findRoles(criteria);
    // Without paging the row list already holds every match, so its size is the total; with paging
    // a separate count query over the same criteria supplies it, e.g. limit 10 returning 10 rows
    // of 37 matches reports 37.
    long count = criteria.notPaging() ? rows.size() : roleMapper.findRoleCount(criteria);
    return PagingResult.of(rows, count);
  }

  @Transactional
  @ApiOperation("新建角色")
  @PostMapping("/roles")
  void createRole(@Valid @RequestBody EdpIamPayloads.RoleCreate payload) {
    var entity = payload.toEntity();
    // existsByCode returns one row per matching code, so a non-empty list means the code is
    // already taken.
    if (!roleMapper.existsByCode(entity).isEmpty()) {
      throw new EdpOpException(EdpCrudOp.NG_KEY_EXISTS);
    }
    // Only a single inserted row counts as success and triggers the create event; any other count
    // falls through to NG_CREATE.
    if (1 == roleMapper.createRole(entity)) {
      log.info("[EDP-IAM] role is created: {}", entity);
      eventPublisher.publishEvent(new EdpIamRoleCreateEvent(entity));
      return;
    }
    throw new EdpOpException(EdpCrudOp.NG_CREATE);
  }

  @Transactional
  @ApiOperation("获取角色信息")
  @GetMapping("/roles/{id}")
  EdpIamRoleEntity getRole(@PathVariable("id") String code) {
    final EdpIamRoleEntity role = roleMapper.getRole(code);
    if (role == null) {
      throw new EdpOpException(EdpCrudOp.NG_NOT_EXISTS);
    }
    // The role query returns no authorisation data, so the raab list and nav codes are loaded by
    // code from the authz mapper and attached before returning.
    role.setRaabs(authzOpsMapper.getRoleRaabs(code));
    role.setNavs(authzOpsMapper.getRoleNavCodes(code));
    return role;
  }

  @Transactional
  @ApiOperation("更新角色信息")
  @PutMapping("/roles/{id}")
  void updateRoleName(@PathVariable("id") String code,
      @Valid @RequestBody EdpIamPayloads.RoleUpdate payload) {
    final EdpIamRoleEntity entity = payload.toEntity(code);
    if (null == roleMapper.getRole(code)) {
      throw new EdpOpException(EdpCrudOp.NG_NOT_EXISTS);
    }
    // Forcing the path code onto the entity makes the update's WHERE clause target the role named
    // in the URL, whatever the payload conversion set.
    entity.setCode(code);
    if (1 == roleMapper.updateRole(entity)) {
      log.info("[EDP-IAM] role-{} is updated.", code);
      eventPublisher.publishEvent(EdpIamRoleChangeEvent.roleChangeEvent(code));
      return;
    }
    throw new EdpOpException(EdpCrudOp.NG_UPDATE);
  }

  @Transactional
  @ApiOperation("禁用角色")
  @PatchMapping("/roles/{id}/x")
  void blockRole(@PathVariable("id") String code) {
    if (null == roleMapper.getRole(code)) {
      throw new EdpOpException(EdpCrudOp.NG_NOT_EXISTS);
    }
    // Only the disabled flag changes here and no event is published; a count other than 1 ends in
    // NG_UPDATE.
    if (1 == roleMapper.blockRole(code)) {
      log.info("[EDP-IAM] role-{} is blocked.", code);
      return;
    }
    throw new EdpOpException(EdpCrudOp.NG_UPDATE);
  }

  @Transactional
  @ApiOperation("启用角色")
  @PatchMapping("/roles/{id}/v")
  void unblockRole(@PathVariable("id") String code) {
    if (null == roleMapper.getRole(code)) {
      throw new EdpOpException(EdpCrudOp.NG_NOT_EXISTS);
    }
    // Mirrors blockRole, clearing the disabled flag without publishing an event.
    if (1 == roleMapper.unblockRole(code)) {
      log.info("[EDP-IAM] role-{} is unblocked.", code);
      return;
    }
    throw new EdpOpException(EdpCrudOp.NG_UPDATE);
  }

  @Transactional
  @ApiOperation(
      value = "删除角色",
      responseHeaders = @ResponseHeader(name = "el-result-code", response = String.class),
      responseContainer = "List", response = EdpValidationError.class)
  @DeleteMapping("/roles/{id}")
  void deleteRole(@PathVariable("id") String code) {
    final EdpIamRoleEntity role = roleMapper.getRole(code);
    if (null == role) {
      throw new EdpOpException(EdpCrudOp.NG_NOT_EXISTS);
    }
    // Built-in roles are refused before the in-use probe runs, so they report NG_DELETE_BUILT_IN
    // even when assigned.
    if (role.isBuiltIn()) {
      throw new EdpOpException(EdpCrudOp.NG_DELETE_BUILT_IN);
    }
    // no row (null) means the role is not assigned to any user
    if (Integer.valueOf(1).equals(roleMapper.isRoleInUse(code))) {
      throw new EdpOpException(EdpCrudOp.NG_DELETE_IN_USE);
    }
    if (1 == roleMapper.deleteRole(code)) {
      log.info("[EDP-IAM] role-{} is deleted.", code);
      // The delete event goes out only after exactly one row is removed.
      eventPublisher.publishEvent(EdpIamRoleChangeEvent.roleDeleteEvent(code));
      return;
    }
    throw new EdpOpException(EdpCrudOp.NG_DELETE);
  }

}
