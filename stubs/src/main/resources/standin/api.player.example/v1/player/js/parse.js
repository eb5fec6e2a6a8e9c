// stream address script plug-in, version 2
