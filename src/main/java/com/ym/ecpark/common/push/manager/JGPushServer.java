package com.ym.ecpark.common.push.manager;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送的Service
 */
public class JGPushServer extends JCommonService {

}
