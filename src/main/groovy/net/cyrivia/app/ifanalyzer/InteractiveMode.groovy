/*
 * Runs a console menu that lets a user pick namespaces from a Doxygen index and write the methods
 * of their classes as separator-delimited lines. run reads one character per command until 'q' and
 * hands off to the selection, listing and configuration submenus. Selection state lives in
 * targetList, which only select fills, and listing reads that list, so select must run before
 * listing. Configuration holds the separator and the writer, which goes to standard output unless
 * an output file is set.
 */
package net.cyrivia.app.ifanalyzer

import net.cyrivia.analyze.doxygen.Index
import net.cyrivia.analyze.doxygen.Method
import net.cyrivia.analyze.doxygen.Namespace

class InteractiveMode {
	Index indexFile
	/**
	 * Stays null until the selection menu is first opened, then holds one entry per index
	 * namespace in index order; the menu's numbers point into this list.
	 */
	List<NamespaceSelection> targetList = null
	Configuration config = new Configuration()
	BufferedReader reader = new BufferedReader(new InputStreamReader(System.in))

	InteractiveMode(Index indexFile) {
		this.indexFile = indexFile
	}

	void run() {
		char c = 0
		// An empty line comes back as a space, which falls to the default branch as an unknown
		// command.
		while ((c = queryMainMenu()) != 'q') {
			switch(c) {
			case 's':
				select()
				break
				
			case 'p':
				printSelection()
				break

			case 'r':
				analyze()
				break

			case 'l':
				listMethods()
				break

			case 'c':
				config()
				break

			default:
				println("Unknown command '" + c + "'")
				println()
			}
		}
		// Resetting the output path closes an open output file.
		config.outputPath = null
	}
	
	private void select() {
		// Fetch the namespace list and create the NamespaceSelection elements
		println()
		// The list is built only once, so selection flags survive between visits to this menu.
		if (targetList == null) {
			targetList = new ArrayList<NamespaceSelection>()
			int n = indexFile.countNamespaces()
			for (int i = 0; i < n; ++i) {
				NamespaceSelection ns = new NamespaceSelection(indexFile.getNamespace(i))
				targetList.add(ns)
			}
		}

		String cmd = null
		// Groovy's == compares strings by value, so typing q leaves the menu.
		while ((cmd = querySelectionMenu()) != 'q') {
			if (cmd == '*') {
				// Select all
				for (NamespaceSelection target : targetList) {
					target.selected = true
				}
			} else if (cmd == 'i') {
				// Into a namespace

			} else {
				try {
					// TODO : index starts at 1
					// Toggle value for namespace
					int nsIndex = Integer.parseInt(cmd) - 1
					NamespaceSelection target = targetList.get(nsIndex)
					target.selected = !target.selected
				} catch (Exception e) {
					println("Unknown command: ${cmd}")
				}
			}
			println()
		}

		println()
	}
	
	private void printSelection() {
		println('Not already implemented.')
		println()
	}

	private void analyze() {
		println('Not already implemented.')
		println()
	}

	private void listMethods() {
		println('Start of member list --------------')

		// With the default separator '/' the header reads Class/Modifier/Function.
		config.writer.writeLine("Class${config.listSeparator}Modifier${config.listSeparator}Function")
		for (NamespaceSelection ns : targetList) {
			// Only the namespace-wide flag is checked here; class-level selections play no part.
			if (ns.selected) {
				int cn = ns.namespace.countClasses()
				for (int i = 0; i < cn; ++i) {
					net.cyrivia.analyze.doxygen.Class cls = ns.namespace.getClass(i)
					listMethodsInClass(cls)
				}
			}
		}

		// The writer is buffered, so the flush pushes the listed lines out before the closing
		// banner.
		config.writer.flush()
		println('End of member list ----------------')
		println()
	}

	// Writes the methods of a class, then recurses into its inner classes
	private void listMethodsInClass(net.cyrivia.analyze.doxygen.Class cls) {
		List<Method> members = cls.listMethods()
		for (Method method : members) {
			// For class Foo with modifier public, name bar and argsstring (int x), this writes
			// Foo/public/bar(int x).
			config.writer.writeLine(
				cls.getName() +
				"${config.listSeparator}${method.modifier}${config.listSeparator}${method.name}${method.argsstring}")
		}

		ArrayList<net.cyrivia.analyze.doxygen.Class> innerClasses = cls.listClasses()
		for (net.cyrivia.analyze.doxygen.Class icls : innerClasses) {
			listMethodsInClass(icls)
		}
	}

	private void config() {
		println('')
		char c = 0
		while ((c = queryConfigMenu()) != 'q') {
			switch (c) {
			case 's':
				println()
				print('Separator used in file list > ')
				// Only the first character is kept; an empty line sets the separator to a space.
				config.listSeparator = readCharFromConsole()
				break
				
			case 'o':
				println()
				print('Output path > ')
				String path = readStringFromConsole()
				try {
					File file = new File(path)
					// verifyPath returns the canonical file or null; getCanonicalFile can throw an
					// IOException, which the catch below reports.
					file = verifyPath(file)
					if (file == null) {
						println("Illegal file path.")
					} else {
						// Groovy routes this assignment through setOutputPath, which opens the
						// file writer.
						config.outputPath = file
					}
				} catch (Exception e) {
					println("Error : " + e.getMessage())
				}

				println()
				break
				
			default:
				println("Unknown command '" + c + "'")
				println()
				break
				
			}
		}

		println()
	}
	
	private char queryMainMenu() {
		println('Main Menu ----------------')
		println(' s: Select target.')
		println(' p: Print selection. (Not Implemented)')
		println(' r: Run analysis. (Not Implemented)')
		println(' l: List functions.')
		println(' c: Configuration.')
		println(' q: Quit.')

		print('Command > ')
		return readCharFromConsole()
	}

	private String querySelectionMenu() {
		println('Selection Menu ----------------')
		int i = 1
		for (NamespaceSelection ns : targetList) {
			String selection = '  '
			if (ns.selected) {
				selection = '* '
			} else if (ns.hasSelectedClass()) {
				selection = '+ '
			}
			// '%4d' right-aligns the number in four columns; '* ' marks a whole namespace and '+ '
			// one with a selected class.
			String index = String.format('%4d', i)
			println(selection + index + ': ' + ns.namespace.getName())
			++i
		}
		println(' *: Select all.')
		println(' i <index>: Into a namespace. (Not Implemented)')
		println(' q: Quit selection.')

		print('Select > ')
		return readStringFromConsole()
	}

	private char queryConfigMenu() {
		println('Configuration Menu ----------------')
		println(" s: Separator used in file list (${config.listSeparator})")
		println(" o: Output file (${config.outputPath})")
		println(' q: Quit.')

		print('Command > ')
		return readCharFromConsole()
	}

	private char readCharFromConsole() {
		String s = reader.readLine()

		// Without input, charAt(0) would throw, so a space stands in.
		if (s == null || s.length() <= 0) {
			s = " "
		}

		return s.charAt(0)
	}

	private String readStringFromConsole() {
		String s = reader.readLine()

		if (s == null || s.length() <= 0) {
			s = " "
		}

		return s
	}
	
	private File verifyPath(final File path) {
		File canonicalPath = path.getCanonicalFile()

		if (canonicalPath.exists()) {
			println("WARNING : specified path is already exists.")
		}

		// A path is accepted only when its parent directory exists; an existing file just triggers
		// a warning, since FileWriter truncates it when opened.
		if (canonicalPath.getParentFile().isDirectory() == false) {
			println("ERROR   : specified directory not exists.")
			canonicalPath = null
		}

		return canonicalPath
	}

	class NamespaceSelection {
		Namespace namespace
		boolean selected = false

		List<ClassSelection> selectedClasses = null

		NamespaceSelection(Namespace ns) {
			namespace = ns
		}

		/**
		 * Returns false while selectedClasses is null, so such a namespace shows no '+' marker.
		 */
		boolean hasSelectedClass() {
			if (selectedClasses == null) {
				return false
			}

			for (ClassSelection cs : selectedClasses) {
				if (cs.selected) {
					return true
				}
			}

			return false
		}
	}

	class ClassSelection {
		net.cyrivia.analyze.doxygen.Class clazz
		boolean selected = false
	}

	class Configuration {
		private File outputPath
		public char listSeparator = '/'
		public BufferedWriter writer = createDefaultWriter()

		void setOutputPath(final File file) {
			// Setting the same file again keeps the open writer, so the file is not reopened and
			// truncated.
			if (outputPath == file) {
				return
			}

			// Close the file writer being replaced; the standard output writer stays open.
			if (writer != defaultWriter) {
				writer.close()
			}

			if (file == null) {
				// Always use default writer when file is null
				writer = createDefaultWriter()
				outputPath = file
			} else {
				// If opening fails, the writer falls back to standard output while outputPath
				// keeps its earlier value.
				try {
					// Try to open a given file.
					writer = new BufferedWriter(new FileWriter(file))
					outputPath = file
					println(writer)
				} catch (Exception e) {
					// Use a default writer when it is failed to open file.
					writer = createDefaultWriter()
				}
			}
		}

		/**
		 * Creates the standard output writer on first use and returns that same instance on every
		 * later call, so switching back to it never builds a new one.
		 */
		protected BufferedWriter createDefaultWriter() {
			if (defaultWriter == null) {
				defaultWriter = new BufferedWriter(new OutputStreamWriter(System.out))
			}

			return defaultWriter
		}

		File getOutputPath() {
			return outputPath
		}

		static BufferedWriter defaultWriter = null
	}
}
