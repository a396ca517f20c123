/*
 * Drives the role REST endpoints through MockMvc against the running application and its database.
 * It checks paging, the filters, the detail view with linked codes, renaming, disabling and
 * enabling, and deleting. It also checks the events each step publishes and the result code each
 * refused request carries. JdbcTemplate writes link rows directly where no endpoint does.
 */
package com.el.edp.iam.api.rest;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.el.edp.iam.spi.java.event.EdpIamRoleChangeEvent;
import com.el.edp.iam.spi.java.event.EdpIamRoleCreateEvent;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.event.ApplicationEvents;
import org.springframework.test.context.event.RecordApplicationEvents;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

@SpringBootTest
@AutoConfigureMockMvc
@RecordApplicationEvents
class EdpIamRoleOpsTest {

  static final String ROLES = "/eds/ops/iam/roles";

  @Autowired
  MockMvc mvc;

  @Autowired
  JdbcTemplate jdbc;

  @Autowired
  ApplicationEvents events;

  @Test
  void roleLifecycle() throws Exception {
    mvc.perform(json(post(ROLES), "{\"code\":\"OPS\",\"name\":\"Operators\",\"remark\":\"r\"}"))
        .andExpect(status().isOk());
    mvc.perform(json(post(ROLES), "{\"code\":\"AUD\",\"name\":\"Auditors\"}"))
        .andExpect(status().isOk());
    // Each successful create publishes one create event, so there are two so far.
    assertThat(events.stream(EdpIamRoleCreateEvent.class)).hasSize(2);
    // Link rows are written straight to the tables so the detail view has a raab and a nav code to
    // return.
    jdbc.update("insert into PS_IAM_ROLE_RAAB values ('OPS', 'raab.read')");
    jdbc.update("insert into PS_IAM_ROLE_NAV values ('OPS', 'nav.home')");

    // Three roles exist, the built-in ADMIN plus the two just made; with limit 1 and offset 1 the
    // page holds only the second in list order, AUD.
    mvc.perform(get(ROLES).param("limit", "1").param("offset", "1"))
        .andExpect(jsonPath("$.rows[*].code").value("AUD"))
        .andExpect(jsonPath("$.total").value(3));
    // nameLike matches inside the name, so perat hits Operators only.
    mvc.perform(get(ROLES).param("nameLike", "perat"))
        .andExpect(jsonPath("$.rows[*].code").value("OPS"));
    // custom=false leaves only the built-in ADMIN; custom=true gives the two created roles.
    mvc.perform(get(ROLES).param("custom", "false"))
        .andExpect(jsonPath("$.rows[*].code").value("ADMIN"));
    mvc.perform(get(ROLES).param("custom", "true"))
        .andExpect(jsonPath("$.total").value(2));
    mvc.perform(get(ROLES + "/OPS"))
        .andExpect(jsonPath("$.raabs[0]").value("raab.read"))
        .andExpect(jsonPath("$.navs[0]").value("nav.home"));

    // The code comes from the path, not the body.
    mvc.perform(json(put(ROLES + "/OPS"), "{\"name\":\"Operations\"}"))
        .andExpect(status().isOk());
    // PATCH on /x disables the role and /v below enables it again; neither adds a change event, as
    // the event check further down shows.
    mvc.perform(patch(ROLES + "/OPS/x")).andExpect(status().isOk());
    mvc.perform(get(ROLES + "/OPS"))
        .andExpect(jsonPath("$.name").value("Operations"))
        .andExpect(jsonPath("$.disabled").value(true));
    mvc.perform(get(ROLES).param("disabled", "true"))
        .andExpect(jsonPath("$.rows[*].code").value("OPS"));
    mvc.perform(patch(ROLES + "/OPS/v")).andExpect(status().isOk());
    mvc.perform(get(ROLES + "/OPS")).andExpect(jsonPath("$.disabled").value(false));

    mvc.perform(delete(ROLES + "/OPS")).andExpect(status().isOk());
    mvc.perform(delete(ROLES + "/AUD")).andExpect(status().isOk());
    // Change events arrive in call order: the rename of OPS, then the two deletes.
    assertThat(events.stream(EdpIamRoleChangeEvent.class).map(e -> e.getCode() + e.isDeleted()))
        .containsExactly("OPSfalse", "OPStrue", "AUDtrue");
    // Only the built-in ADMIN is left.
    mvc.perform(get(ROLES)).andExpect(jsonPath("$.total").value(1));
  }

  @Test
  void refusalsSayWhy() throws Exception {
    // A blank code fails bean validation before any operation runs, so the 400 has no result code
    // header.
    mvc.perform(json(post(ROLES), "{\"code\":\"\",\"name\":\"Blank\"}"))
        .andExpect(status().isBadRequest())
        .andExpect(header().doesNotExist("el-result-code"));
    // ADMIN already exists, so creating it again is refused.
    mvc.perform(json(post(ROLES), "{\"code\":\"ADMIN\",\"name\":\"Again\"}"))
        .andExpect(header().string("el-result-code", "NG_KEY_EXISTS"));
    mvc.perform(get(ROLES + "/NOPE"))
        .andExpect(status().isBadRequest())
        .andExpect(header().string("el-result-code", "NG_NOT_EXISTS"));
    // Built-in roles cannot be deleted.
    mvc.perform(delete(ROLES + "/ADMIN"))
        .andExpect(header().string("el-result-code", "NG_DELETE_BUILT_IN"));

    mvc.perform(json(post(ROLES), "{\"code\":\"USED\",\"name\":\"Used\"}"));
    // Linking user 1 to USED puts the role in use; once the links are cleared, the delete goes
    // through.
    jdbc.update("insert into PS_IAM_USER_ROLE values (1, 'USED')");
    mvc.perform(delete(ROLES + "/USED"))
        .andExpect(header().string("el-result-code", "NG_DELETE_IN_USE"));
    jdbc.update("delete from PS_IAM_USER_ROLE");
    mvc.perform(delete(ROLES + "/USED")).andExpect(status().isOk());
  }

  /**
   * Sets a JSON content type and body on a request builder.
   */
  private static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request,
      String body) {
    return request.contentType(MediaType.APPLICATION_JSON).content(body);
  }
}
