/*
 * Exercises the user and role mappers, the user identifier and the user name source against the
 * database of a full application context. Every created user has an @mt.test email, so queries can
 * be narrowed to them. The per-class lifecycle lets the non-static setup create three users and
 * their role links once and keep them in fields for every test, while some tests add their own
 * users. Role links come from plain SQL, and the built-in ADMIN role is expected to exist already.
 */
package com.el.edp.iam.support.repository;

import static org.assertj.core.api.Assertions.assertThat;

import com.el.edp.iam.api.java.EdpIamUserInfo;
import com.el.edp.iam.api.java.EdpIamUserQuery;
import com.el.edp.iam.spi.java.EdpIamUserIdentifier;
import com.el.edp.iam.spi.java.event.EdpIamUserChangeEvent;
import com.el.edp.iam.support.repository.account.EdpIamCredentials;
import com.el.edp.iam.support.repository.mapper.EdpIamRoleMapper;
import com.el.edp.iam.support.repository.mapper.EdpIamUserMapper;
import com.el.edp.iam.support.repository.mapper.entity.EdpIamRoleEntity;
import com.el.edp.iam.support.repository.mapper.entity.EdpIamUserEntity;
import com.el.edp.iam.support.repository.source.EdpIamUserNameSource;
import com.el.edp.util.EdpValidationError;

import java.time.LocalDateTime;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class EdpIamUserRepositoryTest {

  @Autowired
  EdpIamUserMapper userMapper;

  @Autowired
  EdpIamRoleMapper roleMapper;

  @Autowired
  EdpIamUserIdentifier identifier;

  @Autowired
  EdpIamUserNameSource nameSource;

  @Autowired
  ApplicationEventPublisher publisher;

  @Autowired
  JdbcTemplate jdbc;

  EdpIamUserEntity alice;
  EdpIamUserEntity bob;
  EdpIamUserEntity carol;

  /** alice has the roles MT_A and MT_B, bob MT_A, carol MT_C and is blocked. */
  @BeforeAll
  void createUsers() {
    alice = createUser("alice", "Alice", "100");
    bob = createUser("bob", "Bob", "200");
    carol = createUser("carol", "Carol", "300");
    // carol is blocked so the disabled filter has one user to find.
    userMapper.blockUser(carol.getId());
    for (String code : List.of("MT_A", "MT_B", "MT_C")) {
      var role = new EdpIamRoleEntity();
      role.setCode(code);
      role.setName("Role " + code);
      roleMapper.createRole(role);
    }
    // One multi-row insert links users to roles; the ids fill the placeholders in order.
    jdbc.update("insert into PS_IAM_USER_ROLE values (?, 'MT_A'), (?, 'MT_B'), (?, 'MT_A'), "
        + "(?, 'MT_C')", alice.getId(), alice.getId(), bob.getId(), carol.getId());
  }

  @Test
  void mapperCreatesAndLooksUpUsers() {
    assertThat(alice.getId()).isNotNull();
    assertThat(userMapper.getUserIdByLogin("alice")).isEqualTo(alice.getId());
    assertThat(userMapper.getUserIdByEmail("bob@mt.test")).isEqualTo(bob.getId());
    // The owner lookups return the id of another user holding the login or email, and null when
    // only the given user holds it.
    assertThat(userMapper.getLoginOwnerId(alice.getId(), "alice")).isNull();
    assertThat(userMapper.getLoginOwnerId(alice.getId(), "bob")).isEqualTo(bob.getId());
    assertThat(userMapper.getEmailOwnerId(bob.getId(), "alice@mt.test")).isEqualTo(alice.getId());

    var user = userMapper.getUser(alice.getId());
    assertThat(user.getName()).isEqualTo("Alice");
    assertThat(user.getSignUpTime()).isNotNull();
    // getUser leaves the password out; only getUserWithCredentials reads password and salt.
    assertThat(user.getPassword()).isNull();
    assertThat(userMapper.getUserWithCredentials(alice.getId()))
        .extracting(EdpIamUserEntity::getPassword, EdpIamUserEntity::getSalt)
        .containsExactly("hash-alice", "salt-alice");
    assertThat(userMapper.getUserName(bob.getId())).isEqualTo("Bob");
    assertThat(userMapper.getRoleUsers("MT_A")).extracting(EdpIamUserEntity::getLogin)
        .containsExactlyInAnyOrder("alice", "bob");

    // getRolesBy takes the user ids joined by commas and returns one row per user and role: two
    // for alice and one for bob.
    assertThat(roleMapper.getRolesBy(alice.getId() + "," + bob.getId()))
        .extracting(r -> r.getUserId().equals(alice.getId()) + r.getCode() + r.getName())
        .containsExactlyInAnyOrder("trueMT_ARole MT_A", "trueMT_BRole MT_B", "falseMT_ARole MT_A");
    assertThat(roleMapper.getRoles()).extracting(EdpIamRoleEntity::getCode)
        .contains("ADMIN", "MT_A", "MT_B");
    assertThat(roleMapper.getRoleName("MT_B")).isEqualTo("Role MT_B");
  }

  @Test
  void mapperFindsUsersByTextStateAndRoles() {
    // A nameLike set by the filter replaces the @mt.test default, so these two search all users:
    // lic hits Alice's name, 300 carol's phone.
    assertThat(findUsers(q -> q.setNameLike("lic"))).containsExactly("alice");
    assertThat(findUsers(q -> q.setNameLike("300"))).containsExactly("carol");
    assertThat(findUsers(q -> q.setDisabled(true))).containsExactly("carol");
    assertThat(findUsers(q -> q.setDisabled(false))).containsExactlyInAnyOrder("alice", "bob");
    // Without allRoles any listed role qualifies: alice by MT_B and carol by MT_C, though she is
    // blocked, since disabled stays null.
    assertThat(findUsers(q -> q.setRoleCodes(List.of("MT_B", "MT_C"))))
        .containsExactlyInAnyOrder("alice", "carol");
    // With allRoles a user needs both roles; bob has only MT_A, so alice alone remains.
    assertThat(findUsers(q -> {
      q.setRoleCodes(List.of("MT_A", "MT_B"));
      q.setAllRoles(true);
    })).containsExactly("alice");
  }

  @Test
  void mapperUpdatesProfileCredentialsAndState() {
    var dan = createUser("dan", "Dan", "400");
    assertThat(userMapper.getUserName(dan.getId())).isEqualTo("Dan");
    assertThat(userMapper.getUser(dan.getId()).getName()).isEqualTo("Dan");
    var info = new EdpIamUserInfo();
    info.setId(dan.getId());
    info.setLogin("dan");
    info.setEmail("dan@mt.test");
    info.setName("Daniel");
    info.setDataVersion(1);
    // The profile update only takes a matching dataVersion: 1 misses the stored 0 and changes
    // nothing, while 0 matches and raises it to 1.
    assertThat(userMapper.updateUserProfile(info)).isZero();
    info.setDataVersion(0);
    assertThat(userMapper.updateUserProfile(info)).isOne();
    assertThat(userMapper.getUserName(dan.getId())).isEqualTo("Daniel");
    assertThat(userMapper.getUser(dan.getId()).getDataVersion()).isOne();

    var credentials = new EdpIamCredentials();
    credentials.setHashedCredentials("hash-2");
    credentials.setHashSalt("salt-2");
    assertThat(userMapper.updateUserCredentials(dan.getId(), credentials)).isOne();
    assertThat(userMapper.getUserCredentials(dan.getId())).isEqualTo(credentials);

    assertThat(userMapper.blockUser(dan.getId())).isOne();
    assertThat(findUsers(q -> q.setDisabled(true))).contains("dan");
    // Each update raised dataVersion by one: the profile update to 1, the credentials update to 2,
    // and the block to 3.
    assertThat(userMapper.getUser(dan.getId()))
        .extracting(EdpIamUserEntity::isDisabled, EdpIamUserEntity::getDataVersion)
        .containsExactly(true, 3);
    assertThat(userMapper.unblockUser(dan.getId())).isOne();
    assertThat(findUsers(q -> q.setDisabled(false))).contains("dan");
    assertThat(userMapper.getUser(dan.getId()).isDisabled()).isFalse();
  }

  @Test
  void identifierResolvesAndValidatesUsers() {
    var erin = createUser("erin", "Erin", "500");
    assertThat(identifier.resolveUserId("erin")).contains(erin.getId());
    assertThat(identifier.resolveUserId("nobody")).isEmpty();
    assertThat(identifier.resolveLoginNo(erin)).isEqualTo("erin");

    var newcomer = new EdpIamUserInfo();
    newcomer.setLogin("erin");
    newcomer.setEmail("erin@mt.test");
    // A user without an id clashes with erin on both email and login, reported in that order; with
    // alice's id the clashes with erin's login and email come login first.
    assertThat(identifier.validateUser(newcomer)).extracting(EdpValidationError::getField)
        .containsExactly("email", "login");
    // erin checked against itself has no clash, because the owner lookups skip the user's own id.
    assertThat(identifier.validateUser(erin)).isEmpty();
    newcomer.setId(alice.getId());
    assertThat(identifier.validateUser(newcomer)).extracting(EdpValidationError::getField)
        .containsExactly("login", "email");
  }

  @Test
  void nameSourceResolvesNamesUntilTheUserChanges() {
    var fay = createUser("fay", "Fay", "600");
    var code = String.valueOf(fay.getId());
    assertThat(nameSource.resolveName(code)).isEqualTo("Fay");
    // An unknown id resolves to the code itself.
    assertThat(nameSource.resolveName("999999")).isEqualTo("999999");

    fay.setName("Faye");
    assertThat(userMapper.updateUserProfile(fay)).isOne();
    // A direct mapper update is not seen yet; the old name comes back until an
    // EdpIamUserChangeEvent for this id is published.
    assertThat(nameSource.resolveName(code)).isEqualTo("Fay");
    publisher.publishEvent(new EdpIamUserChangeEvent(code));
    assertThat(nameSource.resolveName(code)).isEqualTo("Faye");
  }

  private List<String> findUsers(Consumer<EdpIamUserQuery> filter) {
    var query = new EdpIamUserQuery();
    query.setNameLike("@mt.test");
    filter.accept(query);
    return userMapper.findUsers(query).stream().map(EdpIamUserEntity::getLogin).toList();
  }

  private EdpIamUserEntity createUser(String login, String name, String phone) {
    var user = new EdpIamUserEntity();
    user.setLogin(login);
    user.setName(name);
    user.setEmail(login + "@mt.test");
    user.setPhone(phone);
    user.setPassword("hash-" + login);
    user.setSalt("salt-" + login);
    user.setSignUpTime(LocalDateTime.now());
    assertThat(userMapper.createUser(user)).isOne();
    return user;
  }
}
