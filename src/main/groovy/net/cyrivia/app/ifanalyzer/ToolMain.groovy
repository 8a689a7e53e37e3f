/*
 * Command-line entry point for analyzing a doxygen index XML file. main needs a path argument,
 * loads it into an Index and hands control to InteractiveMode. oldmain parses named options with
 * CliBuilder, loads the index, then prints one view: a class's method counts, a namespace's
 * classes, or the namespace list.
 */
package net.cyrivia.app.ifanalyzer

import net.cyrivia.analyze.doxygen.Index
import net.cyrivia.analyze.doxygen.Namespace

class ToolMain {
	static final String VERSION = '1.0 Beta (1.0.0.1)'

	static void main(String... args) {
		println("IF Analyzer version ${VERSION}")

		// Sanity check command-line options
		if (args.length < 1) {
			println('Must specify index.xml file.')
			return
		}

		// Only args[0] is read; any further arguments are ignored.
		InteractiveMode im = new InteractiveMode(new Index(new File(args[0])))
		im.run()
	}

	static def oldmain(def args) {
		def cli = new CliBuilder(usage: 'groovy ToolMain.groovy')

		cli.with {
			v longOpt: 'version', 'Print version.'
			h longOpt: 'help', 'Print help.'
			i longOpt: 'input', required: true, args: 1, argName: 'path', 'Path to a XML file of index.'
			_ longOpt: 'namespace', args: 1,
			        'Specify namespace as string'
			_ longOpt: 'namespaceidx', args: 1,
			        'Specify namespace index displayed in list of namespaces.'
			_ longOpt: 'classidx', args: 1,
			        'Specify class index displayed in list of classes.'
		}

		def options = cli.parse(args)
		if (!options) {
			// parsing failed; CliBuilder has already reported the problem
			return
		}

		if (options.v) {
			println("IFCounter version ${VERSION}")
			return
		}

		if (!options.i) {
			cli.usage()
			return
		}

		// Read the index XML file
		File input = new File(options.i)
		Index idx = null
		try {
			idx = new Index(input)
		} catch (FileNotFoundException e) {
			println("File ${input} not found.")
		} catch (IOException e) {
			e.printStackTrace()
		}
		// Both catch blocks leave idx null, so nothing more runs after a failed load.
		if (idx == null) {
			return
		}

		// The class index is resolved inside the namespace given by namespaceidx, so both options
		// are read here. Testing this first means the class view wins when both are given.
		if (options.classidx) {
			if (!options.namespaceidx) {
				println('Must specify namespaceidx with classidx.')
				return
			}
			int nsindex = Integer.parseInt(options.namespaceidx)
			Namespace ns = idx.getNamespace(nsindex)
			int clsindex = Integer.parseInt(options.classidx)
			net.cyrivia.analyze.doxygen.Class cls = ns.getClass(clsindex)
			cls.countMethodsAndPrint()
			return
		}

		if (options.namespace) {
			return
		}

		if (options.namespaceidx) {
			int nsindex = Integer.parseInt(options.namespaceidx)
			Namespace ns = idx.getNamespace(nsindex)
			ns.printClasses()
			return
		}

		// With no selection option, the namespace list is the fallback view.
		idx.printNamespaces()
	}
}
