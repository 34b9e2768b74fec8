package com.misatix.spellgroup.entity;

/**
 * 登录接口的返回，结构同BaseEntity（result中带sessionId）
 */
public class LoginEntity extends BaseEntity {
}
