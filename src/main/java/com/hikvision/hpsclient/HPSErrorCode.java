/*
 * Defines the integer error codes of the HPS client, grouped by comment into public socket and
 * parameter errors, transport errors, RTSP signalling errors and stream errors. The values run
 * from 24373856 to 24373937, and 24373882, 24373892 and 24373922 are unused. No two constants
 * share a value, so each code names exactly one cause. HPS_RTSP__ASYNC_RECV_TIMEOUT is declared
 * last in the RTSP group, but its value 24373910 falls between HPS_RTSP__RECV_SETPARAMETER_TIMEOUT
 * and HPS_RTSP__RECV_NOT_FULL, so the order by value differs from the order of declaration.
 */
package com.hikvision.hpsclient;

import androidx.annotation.Keep;

@Keep
public interface HPSErrorCode {
    // 公共错误码
    // 创建套接字失败
    int HPS_PUBLIC__SOCKET_CREATE_FAILED = 24373856;
    // 设置套接字复用失败
    int HPS_PUBLIC__SOCKET_SETREUSEADDR_FAILED = 24373857;
    // 生成socket标志地址失败
    int HPS_PUBLIC__SOCKET_MAKEADDR_FAILED = 24373858;
    // 设置套接字的内部缓冲大小失败
    int HPS_PUBLIC__SOCKET_SETBUFFERSIZE_FAILED = 24373859;
    // 绑定端口失败
    int HPS_PUBLIC__SOCKET_BIND_FAILED = 24373860;
    // 监听端口失败
    int HPS_PUBLIC__SOCKET_LISTEN_FAILED = 24373861;
    // 连接服务器失败
    int HPS_PUBLIC__SOCKET_CONNECT_FAILED = 24373862;
    // 套接字句柄无效
    int HPS_PUBLIC__SOCKET_HANDLE_INVALID = 24373863;
    // 绑定到完成端口失败
    int HPS_PUBLIC__ASYNCIO_BINDIOQUENE_FAILED = 24373864;
    // 异步发送数据失败
    int HPS_PUBLIC__ASYNCIO_SENDDATA_FAILED = 24373865;
    // 异步接收数据失败
    int HPS_PUBLIC__ASYNCIO_RECVDATA_FAILED = 24373866;
    // 异步提交完成状态失败
    int HPS_PUBLIC__ASYNCIO_POSTIOSTATUS_FAILED = 24373867;
    // 接收连接失败
    int HPS_PUBLIC__ASYNCIO_ACCEPT_FAILED = 24373868;
    // Binding handle to iocp queue failed
    int HPS_PUBLIC__ASYNCIO_BINDIOHANDLE_FAILED = 24373869;
    // 申请内存失败
    int HPS_PUBLIC__MELLOC_MEM_FAILED = 24373870;
    // 功能入参错误
    int HPS_PUBLIC__FUNC_PARAMS_INVALID = 24373871;
    // 功能不支持
    int HPS_PUBLIC__FUNC_NOT_SUPPORT = 24373872;
    // 识别Token无效
    int HPS_PUBLIC__IDENTIFY_TOKEN_INVALID = 24373873;
    // 会话句柄无效
    int HPS_PUBLIC__SESSIONHANDLE_INVALID = 24373874;
    //URL地址格式无效
    int HPS_PUBLIC__URL_FORMAT_INVALID = 24373875;
    // 输入输出数据长度超限
    int HPS_PUBLIC__LENGTH_OUTLIMIT = 24373876;
    // RTSP应答错误
    int HPS_PUBLIC__RTSP_RSP_ERROR = 24373877;
    // 传输方式无效
    int HPS_PUBLIC__TRANSMETHOD_INVALID = 24373878;
    // htrace包采集函数失败
    int HPS_PUBLIC__HTRACE_FUNC_FAIL = 24373879;

    // 传输相关错误码
    // 重复建立传输
    int HPS_TRANS__REPEAT_OPEN_FAILED = 24373880;
    // 设置最大多播TTL失败
    int HPS_TRANS__SOCKET_SETMULTITTL_FAILED = 24373881;

    //RTSP错误码
    //RSAKEY初始化失败
    int HPS_RTSP__RSAKEY_INIT_FAILED = 24373883;
    //RSA加密失败
    int HPS_RTSP__RSA_ENCRYPT_FAILED = 24373884;
    //AES加密失败
    int HPS_RTSP__AES_ENCRYPT_FAILED = 24373885;
    //构造基本信息失败
    int HPS_RTSP__BASIC_ENCODE_FAILED = 24373886;
    //获取随机数失败
    int HPS_RTSP__GET_RAND_NUM_FAIL = 24373887;
    //异步回调异常
    int HPS_RTSP__ASYNC_CB_EXCEPTION = 24373888;
    //会话状态错误
    int HPS_RTSP__SESSION_STATE_INVALID = 24373889;
    //异步信息错误
    int HPS_RTSP__ASYNCINFO_INVALID = 24373890;
    //配置会话错误
    int HPS_RTSP__CONFIG_SESSION_INVALID = 24373891;
    //IP 转换失败
    int HPS_RTSP__IPCONVERT_FAILED = 24373893;
    //发送Describe失败
    int HPS_RTSP__SEND_DESCRIBE_ERROR = 24373894;
    //接收Describe超时
    int HPS_RTSP__RECV_DESCRIBE_TIMEOUT = 24373895;
    //发送Setup失败
    int HPS_RTSP__SEND_SETUP_ERROR = 24373896;
    //接收Setup超时
    int HPS_RTSP__RECV_SETUP_TIMEOUT = 24373897;
    //发送play失败
    int HPS_RTSP__SEND_PLAY_ERROR = 24373898;
    //接收play超时
    int HPS_RTSP__RECV_PLAY_TIMEOUT = 24373899;
    //发送Treardown失败
    int HPS_RTSP__SEND_TREARDOWN_ERROR = 24373900;
    //接收Treardown超时
    int HPS_RTSP__RECV_TREARDWN_TIMEOUT = 24373901;
    //发送Options失败
    int HPS_RTSP__SEND_OPTIONS_ERROR = 24373902;
    //接收Options超时
    int HPS_RTSP__RECV_OPTIONS_TIMEOUT = 24373903;
    //发送pause失败
    int HPS_RTSP__SEND_PAUSE_ERROR = 24373904;
    //接收pause超时
    int HPS_RTSP__RECV_PAUSE_TIMEOUT = 24373905;
    //发送ForceIframe失败
    int HPS_RTSP__SEND_FORCEIFRAME_ERROR = 24373906;
    //接收ForceIframe超时
    int HPS_RTSP__RECV_FORCEIFRAME_TIMEOUT = 24373907;
    //发送SetpParameter失败
    int HPS_RTSP__SEND_SETPARAMETER_ERROR = 24373908;
    //接收setpParameter超时
    int HPS_RTSP__RECV_SETPARAMETER_TIMEOUT = 24373909;
    //接收的数据不完整，继续接收
    int HPS_RTSP__RECV_NOT_FULL = 24373911;
    //解析RTSP数据失败
    int HPS_RTSP__PARSE_RTSP_FAILED = 24373912;
    //信令交互超时
    int HPS_RTSP__HEARTBEAT_TIMEOUT = 24373913;
    //处理异步接收到的数据异常
    int HPS_RTSP__PROC_RECVDATA_EXCEPTION = 24373914;
    //获取服务器UDP端口失败
    int HPS_RTSP__GET_SERVER_UDPPORT_FAIL = 24373915;
    //创建UDP媒体传输句柄失败
    int HPS_RTSP__CREATE_UDPTRANS_FAIL = 24373916;
    //创建TCP媒体传输句柄失败
    int HPS_RTSP__CREATE_TCPTRANS_FAIL = 24373917;
    //UDP建立媒体传输失败
    int HPS_RTSP__OPEN_UDPTRANS_FAIL = 24373918;
    //TCP建立媒体传输失败
    int HPS_RTSP__OPEN_TCPTRANS_FAIL = 24373919;
    //设置socket选项失败
    int HPS_RTSP__SOCKET_SETOPT_FAIL = 24373920;
    //服务器不是VTM
    int HPS_RTSP__SERVER_NOT_VTM = 24373921;
    //RTSP哈希表中没有RTSP会话
    int HPS_RTSP__NO_RTSP_SESSION = 24373923;
    //句柄已在队列中
    int HPS_RTSP__HANDLE_ALREADY_IN_QUENE = 24373924;
    //创建异步等待队列失败
    int HPS_RTSP__CREATE_ASYNC_QUENE_FAIL = 24373925;
    //异步接收数据超时
    int HPS_RTSP__ASYNC_RECV_TIMEOUT = 24373910;

    //码流错误码
    //回调函数阻塞
    int HPS_STREAM__CB_BLOCK = 24373926;
    //系统传输句柄错误
    int HPS_STREAM__SYSTRANS_FAIL = 24373927;
    //获取可执行程序路径失败
    int HPS_STREAM__GET_EXEPATH_FAIL = 24373928;
    //文件读取失败
    int HPS_STREAM__FILE_OPEN_FAIL = 24373929;
    //json解析失败
    int HPS_STREAM__JSON_PARSE_FAIL = 24373930;
    //解析SDP失败
    int HPS_STREAM__PARSE_SDP_FAIL = 24373931;
    //Rtsp client未创建
    int HPS_STREAM__NOT_INIT = 24373932;
    //RTSP客户端创建失败
    int HPS_STREAM__RTSP_CLIENT_INIT_FAIL = 24373933;
    //SDP中媒体数量小于0
    int HPS_STREAM__MEDIACOUNT_LESS_ZERO = 24373934;
    //解析时间失败，绝对时间戳格式错误
    int HPS_STREAM__ABSTIME_ERROR = 24373935;
    //容器大小不足
    int HPS_STREAM__BUFFER_TOO_SHORT = 24373936;
    //尝试次数失败
    int HPS_STREAM__TRY_TIMES_FAIL = 24373937;
}
