// Page side of the yy:// bridge (see BridgeUtil, ZTOBridgeWebView, gh.JsBridgeImpl).
// A call is queued and announced with "yy://__QUEUE_MESSAGE__/"; native code then runs
// WebViewJavascriptBridge._fetchQueue(), which hands the queue back as "yy://return/_fetchQueue/<json>".
// Native messages arrive through WebViewJavascriptBridge._handleMessageFromNative('<json>').
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var QUEUE_URL = 'yy://__QUEUE_MESSAGE__/';
    var RETURN_URL = 'yy://return/';
    var sendQueue = [];
    var receiveQueue = [];
    var handlers = {};
    var callbacks = {};
    var uniqueId = 1;
    var defaultHandler = null;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function navigate(url) {
        frame.src = url;
    }

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        navigate(QUEUE_URL);
    }

    function send(data, responseCallback) {
        doSend({data: data}, responseCallback);
    }

    function callHandler(handlerName, data, responseCallback) {
        doSend({handlerName: handlerName, data: data}, responseCallback);
    }

    function registerHandler(handlerName, handler) {
        handlers[handlerName] = handler;
    }

    function init(handler) {
        if (defaultHandler) {
            throw new Error('WebViewJavascriptBridge.init called twice');
        }
        defaultHandler = handler;
        var queued = receiveQueue;
        receiveQueue = null;
        for (var i = 0; i < queued.length; i++) {
            dispatch(queued[i]);
        }
    }

    function _fetchQueue() {
        var messages = JSON.stringify(sendQueue);
        sendQueue = [];
        navigate(RETURN_URL + '_fetchQueue/' + encodeURIComponent(messages));
    }

    function dispatch(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
                delete callbacks[message.responseId];
            }
            return;
        }
        var responseCallback;
        if (message.callbackId) {
            var callbackResponseId = message.callbackId;
            responseCallback = function (responseData) {
                doSend({responseId: callbackResponseId, responseData: responseData});
            };
        }
        var handler = message.handlerName ? handlers[message.handlerName] : defaultHandler;
        if (handler) {
            handler(message.data, responseCallback);
        }
    }

    function _handleMessageFromNative(messageJSON) {
        // Calls wait for init() (the page's default handler); replies to the page's own calls go through at once.
        if (receiveQueue && !JSON.parse(messageJSON).responseId) {
            receiveQueue.push(messageJSON);
        } else {
            dispatch(messageJSON);
        }
    }

    window.WebViewJavascriptBridge = {
        init: init,
        send: send,
        registerHandler: registerHandler,
        callHandler: callHandler,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
