insert into PS_IAM_ROLE (CODE, NAME, IS_BUILT_IN) values ('ADMIN', 'Administrator', true);
