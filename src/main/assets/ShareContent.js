// Gathers the page's share content (see ShareContent: url, title, icon, desc) into window.__shareContent,
// from the page's meta tags, title and first icon link; the share panel reads it back.
(function () {
    function meta(names) {
        for (var i = 0; i < names.length; i++) {
            var el = document.querySelector('meta[name="' + names[i] + '"], meta[property="' + names[i] + '"]');
            if (el && el.getAttribute('content')) {
                return el.getAttribute('content');
            }
        }
        return '';
    }
    var icon = document.querySelector('link[rel~="icon"]');
    window.__shareContent = {
        url: meta(['og:url']) || location.href,
        title: meta(['og:title']) || document.title,
        icon: meta(['og:image']) || (icon ? icon.href : ''),
        desc: meta(['og:description', 'description'])
    };
})();
