// 班级公告与学校公告两页共用
var items = [];
function showList(rows) {
	items = rows || [];
	var html = '';
	for (var i = 0; i < items.length; i++) {
		html += '<div class="item" onclick="showDetail(' + i + ')">' + '<div class="title">' + text(items[i].title) + '</div><div class="meta">' + text(items[i].userName) + ' ' + time(items[i].dt) + '</div>' + '</div>';
	}
	document.getElementById('list').innerHTML = html || '<div class="empty">暂无公告</div>';
}
function showDetail(i) {
	var it = items[i];
	openDetail('<div class="title">' + text(it.title) + '</div><div class="meta">' + text(it.userName) + ' ' + time(it.dt) + ' ' + text(it.classNames) + '</div><p>' + text(it.content) + '</p>');
}
load('pull/combine/notice', 'cmd=100101&dt=0&pullType=1&size=20&userId=' + encodeURIComponent(param('userId'))
	+ '&accountType=' + encodeURIComponent(param('accountType')) + '&schoolId=' + encodeURIComponent(param('schoolId')), showList);
