/*
 * Two fixed tables of asset paths with 45 entries each, numbered 01 to 45 in array order. Entry i
 * of pathlist_stage is the icon of stage i + 1. For example stage 7 reads pathlist_stage[6],
 * "stageselect/icon07.png", and monster type 7 reads pathlist[6], "monster/monster07.png". Both
 * arrays must be indexed from 0 to 44; index 45 or a type of 0 used as type - 1 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.selnovo.monsterpinball;

/**
 * The arrays are final, but their elements are not: any caller holding one can overwrite an entry
 * for every other reader.
 */
public class _DEFINE {
	// Monster art: index = monster type - 1 = the stage whose boss it is.
	public static final String[] pathlist = {
		"monster/monster01.png", "monster/monster02.png", "monster/monster03.png", "monster/monster04.png", "monster/monster05.png", "monster/monster06.png", "monster/monster07.png", "monster/monster08.png", "monster/monster09.png",
		"monster/monster10.png", "monster/monster11.png", "monster/monster12.png", "monster/monster13.png", "monster/monster14.png", "monster/monster15.png", "monster/monster16.png", "monster/monster17.png", "monster/monster18.png",
		"monster/monster19.png", "monster/monster20.png", "monster/monster21.png", "monster/monster22.png", "monster/monster23.png", "monster/monster24.png", "monster/monster25.png", "monster/monster26.png", "monster/monster27.png",
		"monster/monster28.png", "monster/monster29.png", "monster/monster30.png", "monster/monster31.png", "monster/monster32.png", "monster/monster33.png", "monster/monster34.png", "monster/monster35.png", "monster/monster36.png",
		"monster/monster37.png", "monster/monster38.png", "monster/monster39.png", "monster/monster40.png", "monster/monster41.png", "monster/monster42.png", "monster/monster43.png", "monster/monster44.png", "monster/monster45.png"
	};
	// Stage-select icons, one per stage.
	public static final String[] pathlist_stage = {
		"stageselect/icon01.png", "stageselect/icon02.png", "stageselect/icon03.png", "stageselect/icon04.png", "stageselect/icon05.png", "stageselect/icon06.png", "stageselect/icon07.png", "stageselect/icon08.png", "stageselect/icon09.png",
		"stageselect/icon10.png", "stageselect/icon11.png", "stageselect/icon12.png", "stageselect/icon13.png", "stageselect/icon14.png", "stageselect/icon15.png", "stageselect/icon16.png", "stageselect/icon17.png", "stageselect/icon18.png",
		"stageselect/icon19.png", "stageselect/icon20.png", "stageselect/icon21.png", "stageselect/icon22.png", "stageselect/icon23.png", "stageselect/icon24.png", "stageselect/icon25.png", "stageselect/icon26.png", "stageselect/icon27.png",
		"stageselect/icon28.png", "stageselect/icon29.png", "stageselect/icon30.png", "stageselect/icon31.png", "stageselect/icon32.png", "stageselect/icon33.png", "stageselect/icon34.png", "stageselect/icon35.png", "stageselect/icon36.png",
		"stageselect/icon37.png", "stageselect/icon38.png", "stageselect/icon39.png", "stageselect/icon40.png", "stageselect/icon41.png", "stageselect/icon42.png", "stageselect/icon43.png", "stageselect/icon44.png", "stageselect/icon45.png"
	};
}
