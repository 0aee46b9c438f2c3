// 各 H5 页共用：参数经 android.getParma 取，列表从 ctx 所指的服务器取，点开一项进第二屏
function param(key) {
	return window.android ? window.android.getParma(key) : null;
}
function text(s) {
	var d = document.createElement('div');
	d.textContent = s == null ? '' : s;
	return d.innerHTML;
}
function time(dt) {
	var d = new Date(Number(dt));
	return d.getFullYear() + '-' + (d.getMonth() + 1) + '-' + d.getDate() + ' ' + d.getHours() + ':' + ('0' + d.getMinutes()).slice(-2);
}
function openDetail(html) {
	document.getElementById('detail').innerHTML = html;
	document.getElementById('list').style.display = 'none';
	document.getElementById('detail').style.display = 'block';
	if (window.android) {
		window.android.invokeNativeMethodByTag('/common/gotoSecondView');
	}
}
function goBackToFirstView() {
	document.getElementById('detail').style.display = 'none';
	document.getElementById('list').style.display = 'block';
}
// form 为空时用 GET
function load(path, form, showList) {
	var xhr = new XMLHttpRequest();
	xhr.open(form == null ? 'GET' : 'POST', param('ctx') + path);
	if (form != null) {
		xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	}
	xhr.onload = function() {
		var reply = JSON.parse(xhr.responseText);
		if (reply.state == 1) {
			showList(reply.items);
		} else {
			document.getElementById('list').innerHTML = '<div class="empty">' + text(reply.msg) + '</div>';
		}
	};
	xhr.onerror = function() {
		document.getElementById('list').innerHTML = '<div class="empty">网络连接出错，请重试</div>';
	};
	xhr.send(form);
}
