function applyNightMode() {
    if (document.getElementById('android-read-night')) return;
    var style = document.createElement('style');
    style.id = 'android-read-night';
    style.textContent = 'html,body{background:#1e1e1e !important;color:#b0b0b0 !important}'
        + 'a{color:#6a9fd8 !important}img,video{opacity:.7}';
    (document.head || document.documentElement).appendChild(style);
}
function removeNightMode() {
    var style = document.getElementById('android-read-night');
    if (style) style.parentNode.removeChild(style);
}
