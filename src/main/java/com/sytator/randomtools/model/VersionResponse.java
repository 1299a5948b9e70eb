package com.sytator.randomtools.model;

/**
 * 检查更新的应答，data 为 {"version":…}
 */
public class VersionResponse extends BaseResponse<VersionDetails> {
}
