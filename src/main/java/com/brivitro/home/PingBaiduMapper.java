package com.brivitro.home;

import io.reactivex.functions.Function;
import logging.Logger;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** The public site answered: the network works, only the intranet portal is out of reach. */
public class PingBaiduMapper implements Function<Response<ResponseBody>, String> {
    public final PingFallbackMapper fallbackMapper;

    public PingBaiduMapper(PingFallbackMapper fallbackMapper) {
        this.fallbackMapper = fallbackMapper;
    }

    @Override
    public String apply(Response<ResponseBody> response) {
        Logger.debug(fallbackMapper.indexVM.logTAG(), "wifiAuth ping baidu code: " + response.code());
        return "无法连接认证服务器，请确认已连接内网Wi-Fi";
    }
}
