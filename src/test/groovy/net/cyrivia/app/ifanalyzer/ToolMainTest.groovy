/*
 * Runs the tool's jobs through ToolMain with standard input and output replaced, on the small
 * Doxygen data set under src/test/resources/doxygen.
 */
package net.cyrivia.app.ifanalyzer

import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import static org.junit.Assert.*

class ToolMainTest {
	// JUnit gives each test a fresh folder and deletes it afterwards, so output files from one
	// test never meet another.
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder()

	// ToolMain takes a file system path, so the classpath resource is turned into a File path.
	String index = new File(getClass().getResource('/doxygen/index.xml').toURI()).path

	// Swaps standard input and output around the job and returns everything the job printed; the
	// finally block restores the real streams even when the job throws.
	private String run(String input, Closure job) {
		InputStream oldIn = System.in
		PrintStream oldOut = System.out
		ByteArrayOutputStream out = new ByteArrayOutputStream()
		System.in = new ByteArrayInputStream(input.bytes)
		// Autoflush makes every println reach the buffer before it is read.
		System.out = new PrintStream(out, true)
		// This static setting is cleared before each job so an output file chosen in an earlier
		// run does not carry into this one.
		InteractiveMode.Configuration.defaultWriter = null
		try {
			job()
		} finally {
			System.in = oldIn
			System.out = oldOut
		}
		return out.toString()
	}

	private String interactive(String input) {
		return run(input) { ToolMain.main(index) }
	}

	@Test
	void startShowsMenuAndQuits() {
		// Called with no arguments, the tool prints the missing index message.
		assertTrue(run('') { ToolMain.main() }.contains('Must specify index.xml file.'))

		String out = interactive('x\nq\n')
		assertTrue(out.startsWith('IF Analyzer version 1.0 Beta (1.0.0.1)'))
		assertTrue(out.contains('Main Menu'))
		assertTrue(out.contains("Unknown command 'x'"))
	}

	@Test
	void selectTogglesNamespaces() {
		// Splitting on the menu heading makes menus[k] the k-th menu display plus whatever the
		// next command printed, so menus[4] holds the menu after '*' and the reply to 'abc'.
		List<String> menus = interactive('s\n1\n1\n*\nabc\nq\nq\n').split('Selection Menu').toList()
		assertTrue(menus[2].contains('*    1: geo') && menus[2].contains('     2: util'))
		assertTrue(menus[3].contains('     1: geo'))
		assertTrue(menus[4].contains('*    1: geo') && menus[4].contains('*    2: util'))
		assertTrue(menus[4].contains('Unknown command: abc'))
	}

	@Test
	void listShowsFunctionsOfSelectedNamespacesOnly() {
		String out = interactive('s\n1\nq\nl\nq\n')
		// Only namespace 1 (geo) is selected, so util is absent while the nested class
		// geo::Shape::Part is listed.
		assertTrue(out.contains('Class/Modifier/Function\n' +
			'geo::Shape/public/area() const\n' +
			'geo::Shape/public/move(int dx, int dy)\n' +
			'geo::Shape/protected/reset()\n' +
			'geo::Shape::Part/public/size(int k)\n' +
			'End of member list'))
	}

	@Test
	void separatorIsUsedInList() {
		String out = interactive('c\ns\n;\nq\ns\n2\nq\nl\nq\n')
		assertTrue(out.contains('Class;Modifier;Function\nutil::Log;public;write(const char *msg)\n'))
	}

	@Test
	void listGoesToOutputFile() {
		File file = new File(tmp.root, 'list.txt')
		// The path under a missing directory is refused, then the second 'o' sets a valid file.
		String out = interactive("c\no\n${tmp.root}/none/list.txt\no\n${file}\nq\ns\n2\nq\nl\nq\n")
		assertTrue(out.contains('ERROR   : specified directory not exists.\nIllegal file path.'))
		// With an output file set, the list is written to the file and not echoed.
		assertFalse(out.contains('util::Log'))
		assertEquals('Class/Modifier/Function\nutil::Log/public/write(const char *msg)\n', file.text)
	}

	@Test
	void oldmainPrintsOptionViews() {
		assertEquals('[DEBUG] count of namespace : 2\n0:geo\n1:util\n',
			run('') { ToolMain.oldmain(['-i', index] as String[]) })
		assertEquals('0:util::Log\n',
			run('') { ToolMain.oldmain(['-i', index, '--namespaceidx', '1'] as String[]) })
		// Namespace 0, class 0 gives a count for each member section.
		assertEquals('geo::Shape:public-func:2\ngeo::Shape:protected-attrib:0\ngeo::Shape:protected-func:1\n',
			run('') { ToolMain.oldmain(['-i', index, '--namespaceidx', '0', '--classidx', '0'] as String[]) })
		assertEquals('File /none/index.xml not found.\n',
			run('') { ToolMain.oldmain(['-i', '/none/index.xml'] as String[]) })
	}
}
