create table PS_IAM_ROLE (
  CODE varchar(64) primary key,
  NAME varchar(128) not null,
  REMARK varchar(512),
  IS_BUILT_IN boolean default false not null,
  IS_DISABLED boolean default false not null
);

create table PS_IAM_USER (
  ID bigint auto_increment primary key,
  DATA_VERSION int default 0 not null,
  TYPE varchar(32),
  LOGIN varchar(64) unique,
  EMAIL varchar(128),
  PHONE varchar(32),
  TITLE varchar(128),
  NAME varchar(128),
  LANGUAGE varchar(16),
  TIMEZONE varchar(64),
  THEME varchar(32),
  SIGNUP_TIME timestamp,
  ACTIVE_TIME timestamp,
  IS_BUILT_IN boolean default false not null,
  IS_DISABLED boolean default false not null,
  PASSWORD varchar(256),
  SALT varchar(256)
);

create table PS_IAM_USER_ROLE (
  USER_ID bigint,
  ROLE_CODE varchar(64),
  primary key (USER_ID, ROLE_CODE)
);

create table PS_IAM_ROLE_RAAB (ROLE_CODE varchar(64), RAAB_CODE varchar(64));

create table PS_IAM_ROLE_NAV (ROLE_CODE varchar(64), NAV_CODE varchar(64));
