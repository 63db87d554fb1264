// Runs a GWT script compiled with the sso linker in Node, with Dojo from node_modules.
// Usage: node run.js <module>.nocache.js
// The script calls the global done(failures) when it has finished. The run exits non-zero when the
// script reports failures, throws, ends without calling done, or is still running after a minute.
'use strict';
const fs = require('fs');
const path = require('path');
const vm = require('vm');
const { spawnSync } = require('child_process');

const script = path.resolve(process.argv[2]);

if (!process.env.RUN_JS_CHILD) {
	// The script runs in a child process, so that one that never returns is stopped too.
	const child = spawnSync(process.execPath, [__filename, script], {
		stdio: 'inherit', timeout: 60000, env: { ...process.env, RUN_JS_CHILD: '1' } });
	if (child.status === null) {
		console.error(`${script} did not finish within 60 s`);
	}
	process.exit(child.status === null ? 1 : child.status);
}

const dojoDir = path.dirname(require.resolve('dojo/dojo.js'));
global.dojoConfig = { async: false, baseUrl: dojoDir + '/', packages: [{ name: 'dojo', location: dojoDir }] };
require('dojo/dojo.js');
// Loading dojo/_base/lang puts isArray, isObject and isFunction on the global dojo.
global.require(['dojo/_base/lang'], () => {});

// What the sso script reads of a browser page.
globalThis.window = globalThis;
globalThis.document = {
	currentScript: { src: 'file://' + script }, readyState: 'complete', location: { href: 'file://' + script },
	getElementsByTagName: () => [] };
window.location = { search: '' };

let finished = false;
globalThis.done = (failures) => {
	finished = true;
	process.exitCode = failures > 0 ? 1 : 0;
};
process.on('beforeExit', () => {
	if (!finished) {
		console.error(`${script} ended without calling done()`);
		process.exit(1);
	}
});
// The script starts its module from a timer.
vm.runInThisContext(fs.readFileSync(script, 'utf8'), { filename: script });
