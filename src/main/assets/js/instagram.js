// Run by the browser on Instagram pages: reports the post's images and videos through the app's
// "rob" interface. The count comes first; one item is sent at once, several when the app asks
// for them (orderSendMultiData); then the end.
(function () {
    if (!window.rob) return;
    var root = document.querySelector('article') || document.body;
    var items = [], seen = {}, isVideo = false;
    root.querySelectorAll('video, img').forEach(function (el) {
        if (el.closest('header')) return;
        var src = el.currentSrc || el.src || '';
        var item = el.tagName === 'VIDEO' ? {displayUrl: el.poster || '', videoUrl: src} : {displayUrl: src};
        var key = item.videoUrl || item.displayUrl;
        if (key.indexOf('http') !== 0 || seen[key]) return;
        seen[key] = true;
        isVideo = isVideo || el.tagName === 'VIDEO';
        items.push(item);
    });
    window.orderSendMultiData = function () {
        items.forEach(function (item) {
            rob.sendDataJson(JSON.stringify(item));
        });
        rob.endReceiveData();
    };
    rob.startReceiveData(location.href, items.length, isVideo);
    if (items.length <= 1) window.orderSendMultiData();
})();
