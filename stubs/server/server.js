// Stand-ins for the app's servers, all in one process (the real ones can't be had here):
// - app server (host app-server.example, port 80): character catalogue, NEWS and PURCHASECHAR
//   counts, the bot's answer (a line picked from that character's data), a news page, images;
// - ad server (hosts api-server.example and ad-server.example, port 80): front and back ad lists
//   from ads.json, every report answered and logged, the GD user check at "/", the EZ ad of an app
//   listed in ads.json's "ez" (none for others) and its page;
// - chat server (port 9090, socket.io 0.9): live rooms for real.
// Each request is logged one line; GET /log answers the reports so far, GET /counts the counts.
var http = require('http');
var fs = require('fs');
var path = require('path');
var url = require('url');
var querystring = require('querystring');

var HOST = '127.0.0.1';
var characters = JSON.parse(fs.readFileSync(path.join(__dirname, 'characters.json'), 'utf8'));
var ads = JSON.parse(fs.readFileSync(path.join(__dirname, 'ads.json'), 'utf8'));
var placeholder = fs.readFileSync(path.join(__dirname, 'placeholder.png'));
var counts = { news: {}, purchaseChar: {} };
var reports = [];

function json(res, body) {
  res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(body));
}

function appServer(route, query, res) {
  if (route === '/character/') {
    return json(res, characters.map(function (c) {
      return { idx: c.idx, name: c.name, price: c.price, gender: c.gender, talk: c.talk, uploader: c.uploader, str: c.str,
        image: 'http://app-server.example/img/char' + c.idx + '.png',
        bigImage: 'http://app-server.example/img/char' + c.idx + '_big.png' };
    }));
  }
  if (route === '/news/' || route === '/purchaseChar/') {
    var kind = route.slice(1, -1);
    counts[kind][query.charIdx] = (counts[kind][query.charIdx] || 0) + 1;
    return json(res, { result: 'ok', count: counts[kind][query.charIdx] });
  }
  if (route === '/answer/') {
    var c = characters.filter(function (c) { return String(c.idx) === query.charIdx; })[0];
    if (!c) { res.writeHead(404); return res.end(); }
    return json(res, { answer: c.lines[Math.floor(Math.random() * c.lines.length)] });
  }
  if (route === '/newsPage/') {
    res.writeHead(200, { 'Content-Type': 'text/html; charset=utf-8' });
    return res.end('<html><body><h3>' + String(query.name).replace(/[<>&]/g, '') + '</h3><p>새 소식이 없습니다.</p></body></html>');
  }
  res.writeHead(404);
  res.end();
}

var adReports = ['/adView/', '/adClick/', '/tracker/', '/adInstall2/', '/pushClick/', '/pushInstall/', '/registerGcmID/'];

function adServer(route, query, form, res) {
  if (route === '/getFront/') return json(res, ads.front);
  if (route === '/getBack/') return json(res, ads.back);
  if (route === '/getEz/' && ads.ez[query.pkg]) return json(res, ads.ez[query.pkg]);
  if (route.indexOf('/ezPage/') === 0) {
    // A link that opens a new window, which the app hands to the browser.
    res.writeHead(200, { 'Content-Type': 'text/html' });
    return res.end('<html><body><a href="/landing/' + route.slice(8) + '" target="_blank">ad ' + route.slice(8) + '</a></body></html>');
  }
  if (adReports.indexOf(route) >= 0 || route === '/') {
    reports.push({ path: route, form: form });
    if (route === '/') return json(res, { auth: ads.gddAuth });
    // A push registration without an id is refused.
    if (route === '/registerGcmID/' && !form.id) { res.writeHead(400); return res.end(); }
    return json(res, { result: 'ok' });
  }
  if (route.indexOf('/landing/') === 0) {
    res.writeHead(200, { 'Content-Type': 'text/html' });
    return res.end('<html><body>ad ' + route.slice(9) + '</body></html>');
  }
  res.writeHead(404);
  res.end();
}

var web = http.createServer(function (req, res) {
  var body = '';
  req.on('data', function (d) { body += d; });
  req.on('end', function () {
    var u = url.parse(req.url, true);
    var host = String(req.headers.host || '').split(':')[0];
    var form = querystring.parse(body);
    console.log(req.method + ' ' + host + req.url + (body ? ' ' + body : ''));
    if (u.pathname.indexOf('/img/') === 0) {
      res.writeHead(200, { 'Content-Type': 'image/png' });
      return res.end(placeholder);
    }
    if (u.pathname === '/log') return json(res, reports);
    if (u.pathname === '/counts') return json(res, counts);
    if (host === 'app-server.example') return appServer(u.pathname, u.query, res);
    adServer(u.pathname, u.query, form, res);
  });
});
web.listen(80, HOST);

// Chat server. A client's emit("x", [{a}, {b}]) arrives here as the arguments (a, b).
var chat = http.createServer();
// The socket.io client keeps its handshake connection for reuse: idle connections stay open.
chat.keepAliveTimeout = 0;
var io = require('socket.io').listen(chat, { log: false });
chat.listen(9090, HOST);

var rooms = {};
var roomCount = 0;

function userList(room) {
  return room.users.map(function (u) { return { userCode: u.userCode, characterCode: u.characterCode }; });
}

function roomList() {
  return Object.keys(rooms).map(function (name) {
    var r = rooms[name];
    var master = r.users.filter(function (u) { return u.userCode === r.masterId; })[0];
    return { roomName: name, status: r.users.length < r.max ? '1' : '0', title: r.title,
      currentNumber: String(r.users.length), maxNumber: String(r.max), characterCode: master ? master.characterCode : 0 };
  });
}

function sendRoomList() {
  io.sockets.emit('roomList', { rooms: roomList() });
}

function enter(socket, name, characterCode) {
  var room = rooms[name];
  room.users.push({ userCode: socket.id, characterCode: parseInt(characterCode, 10) });
  socket.join(name);
  socket.roomName = name;
  socket.emit('roomJoined', { roomName: name, sid: socket.id, masterId: room.masterId, userList: userList(room) });
  socket.broadcast.to(name).emit('newChallenger', { masterId: room.masterId, userList: userList(room) });
  sendRoomList();
}

// Takes the user out of the room; the master passes to the next user, and an empty room closes.
function leave(userCode, name) {
  var room = rooms[name];
  if (!room) return;
  var before = room.users.length;
  room.users = room.users.filter(function (u) { return u.userCode !== userCode; });
  if (room.users.length === before) return;
  var gone = io.sockets.sockets[userCode];
  if (gone) { gone.leave(name); gone.roomName = null; }
  if (room.users.length === 0) {
    delete rooms[name];
  } else {
    if (room.masterId === userCode) room.masterId = room.users[0].userCode;
    io.sockets.in(name).emit('someOneLeft', { masterId: room.masterId, userList: userList(room) });
  }
  sendRoomList();
}

io.sockets.on('connection', function (socket) {
  console.log('chat connect ' + socket.id);
  socket.on('getRoomList', function () {
    socket.emit('roomList', { rooms: roomList() });
  });
  socket.on('makeRoom', function (title, maxNumber, characterCode) {
    console.log('chat makeRoom ' + socket.id + ' ' + JSON.stringify([title, maxNumber, characterCode]));
    var name = 'room' + (++roomCount);
    rooms[name] = { title: title.title, max: parseInt(maxNumber.maxNumber, 10), masterId: socket.id, users: [] };
    enter(socket, name, characterCode.characterCode);
  });
  socket.on('joinRoom', function (roomName, characterCode) {
    console.log('chat joinRoom ' + socket.id + ' ' + JSON.stringify([roomName, characterCode]));
    var room = rooms[roomName.roomName];
    if (!room || room.users.length >= room.max) {
      return socket.emit('joinRefused', { roomName: roomName.roomName, reason: room ? 'full' : 'gone' });
    }
    enter(socket, roomName.roomName, characterCode.characterCode);
  });
  socket.on('msgToRoom', function (roomName, msg, characterCode) {
    console.log('chat msgToRoom ' + socket.id + ' ' + JSON.stringify([roomName, msg, characterCode]));
    socket.broadcast.to(roomName.roomName).emit('msgFromRoom', { msg: msg.msg, characterCode: parseInt(characterCode.characterCode, 10) });
  });
  socket.on('walkout', function (roomName, userCode) {
    console.log('chat walkout ' + socket.id + ' ' + JSON.stringify([roomName, userCode]));
    var room = rooms[roomName.roomName];
    if (!room || room.masterId !== socket.id) return;
    io.sockets.in(roomName.roomName).emit('walkout', { userCode: userCode.userCode });
    leave(userCode.userCode, roomName.roomName);
  });
  socket.on('leaveRoom', function (roomName) {
    console.log('chat leaveRoom ' + socket.id + ' ' + JSON.stringify(roomName));
    leave(socket.id, roomName.roomName);
  });
  socket.on('disconnect', function () {
    console.log('chat disconnect ' + socket.id);
    if (socket.roomName) leave(socket.id, socket.roomName);
  });
});

// socket.io 0.9's websocket transport can write to a socket the client already closed (EPIPE);
// that ends one connection, not the server.
process.on('uncaughtException', function (e) {
  console.log('connection error ' + e.message);
});

console.log('stub servers up: http on ' + HOST + ':80, chat on ' + HOST + ':9090');
