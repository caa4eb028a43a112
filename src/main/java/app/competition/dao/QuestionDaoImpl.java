/*
 * Stores questions in the Question table and reads back the questions linked to a competition.
 * Inserts go through one adapter, run in a write transaction and replace rows that conflict on a
 * key. The choices list is stored as text through ListJsonConverter. The read joins question with
 * the competitionquestion link table, so it returns only questions that have a link row, and it
 * decodes choices with the same converter.
 */
package app.competition.dao;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;

import app.question.QuestionEntity;

import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import app.competition.serialization.ListJsonConverter;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class QuestionDaoImpl implements QuestionDao {
  public static final Companion Companion = new Companion();

  private final RoomDatabase db;

  private final EntityInsertAdapter<QuestionEntity> insertionAdapter;

  private final ListJsonConverter converters;

  public QuestionDaoImpl(final RoomDatabase __db) {
    super();
    converters = new ListJsonConverter();
    this.db = __db;
    this.insertionAdapter = new EntityInsertAdapter<QuestionEntity>() {
      @Override
      public void bind(final SQLiteStatement _connection, final QuestionEntity entity) {
        // The bind order is 1 id, 2 title, 3 desc, 4 pic, 5 type, 6 question, 7 choices, 8
        // createdAt and 9 userAnswer, matching createQuery. Changing only one side writes values
        // into the wrong columns.
        _connection.bindLong(1, entity.getId());
        String _tmp_title = entity.getTitle();
        // A null title is stored as SQL NULL, and the same holds for desc, pic, question and
        // userAnswer.
        if (_tmp_title == null) {
          _connection.bindNull(2);
        } else  {
          _connection.bindText(2, _tmp_title);
        }
        String _tmp_desc = entity.getDesc();
        if (_tmp_desc == null) {
          _connection.bindNull(3);
        } else  {
          _connection.bindText(3, _tmp_desc);
        }
        String _tmp_pic = entity.getPic();
        if (_tmp_pic == null) {
          _connection.bindNull(4);
        } else  {
          _connection.bindText(4, _tmp_pic);
        }
        _connection.bindLong(5, entity.getType());
        String _tmp_question = entity.getQuestion();
        if (_tmp_question == null) {
          _connection.bindNull(6);
        } else  {
          _connection.bindText(6, _tmp_question);
        }
        final List _tmp_choices = entity.getChoices();
        // encodeEntries turns choices into one text value, and a null result is stored as NULL;
        // reads use decodeEntries.
        final String _tmp_1 = getConverters(QuestionDaoImpl.this).encodeEntries(_tmp_choices);
        if (_tmp_1 == null) {
          _connection.bindNull(7);
        } else  {
          _connection.bindText(7, _tmp_1);
        }
        _connection.bindLong(8, entity.getCreatedAt());
        String _tmp_userAnswer = entity.getUserAnswer();
        if (_tmp_userAnswer == null) {
          _connection.bindNull(9);
        } else  {
          _connection.bindText(9, _tmp_userAnswer);
        }
      }

      @Override
      protected String createQuery() {
        // desc is backquoted because DESC is an SQL keyword and would not parse as a column name
        // otherwise.
        return "INSERT OR REPLACE INTO `Question` (`id`,`title`,`desc`,`pic`,`type`,`question`,`choices`,`createdAt`,`userAnswer`) VALUES (?,?,?,?,?,?,?,?,?)";
      }
    };
  }

  /**
   * Lets the anonymous adapter reach the private converter.
   */
  public static final ListJsonConverter getConverters(final QuestionDaoImpl $this) {
    return $this.converters;
  }

  private static final Unit insertQuestions$lambda$0(final QuestionDaoImpl this$0,
      final List $questions, final SQLiteConnection _connection) {
    // Executes the statement once per list element within the surrounding transaction; an empty
    // list writes nothing.
    this$0.insertionAdapter.insert(_connection, $questions);
    return Unit.INSTANCE;
  }

  @Override
  public Object insertQuestions(final List<QuestionEntity> list, final Continuation<? super Unit> $completion) {
    // The flags false and true mean a write inside a transaction, so a failure rolls back the
    // whole batch.
    return DBUtil.performSuspending(this.db, false, true, (_connection) -> {
      return insertQuestions$lambda$0(QuestionDaoImpl.this, list, _connection);
    }, $completion);
  }

  private static final List getQuestionsByCompetition$lambda$1(final String $_sql,
      final long $competitionId, final QuestionDaoImpl this$0, final SQLiteConnection _connection) {
    final SQLiteStatement _stmt = _connection.prepare($_sql);
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, $competitionId);
      // Columns are resolved by name; question.* returns only the question table's columns.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfDesc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "desc");
      final int _columnIndexOfPic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pic");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfQuestion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question");
      final int _columnIndexOfChoices = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "choices");
      final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
      final int _columnIndexOfUserAnswer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userAnswer");
      final List<QuestionEntity> _result = new ArrayList<QuestionEntity>();
      // A competition with no link rows yields an empty list. The query has no ORDER BY, so it
      // does not define the order of the results.
      while (_stmt.step()) {
        final QuestionEntity _item;
        final long _tmpId;
        _tmpId = _stmt.getLong(_columnIndexOfId);
        final String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null;
        } else  {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
        }
        final String _tmpDesc;
        if (_stmt.isNull(_columnIndexOfDesc)) {
          _tmpDesc = null;
        } else  {
          _tmpDesc = _stmt.getText(_columnIndexOfDesc);
        }
        final String _tmpPic;
        if (_stmt.isNull(_columnIndexOfPic)) {
          _tmpPic = null;
        } else  {
          _tmpPic = _stmt.getText(_columnIndexOfPic);
        }
        final int _tmpType;
        final long _tmp;
        _tmp = _stmt.getLong(_columnIndexOfType);
        // type is narrowed to int, which keeps only the low 32 bits of the stored long.
        _tmpType = (int) (_tmp);
        final String _tmpQuestion;
        if (_stmt.isNull(_columnIndexOfQuestion)) {
          _tmpQuestion = null;
        } else  {
          _tmpQuestion = _stmt.getText(_columnIndexOfQuestion);
        }
        final List _tmpChoices;
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfChoices)) {
          _tmp_1 = null;
        } else  {
          _tmp_1 = _stmt.getText(_columnIndexOfChoices);
        }
        _tmpChoices = this$0.converters.decodeEntries(_tmp_1);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
        final String _tmpUserAnswer;
        if (_stmt.isNull(_columnIndexOfUserAnswer)) {
          _tmpUserAnswer = null;
        } else  {
          _tmpUserAnswer = _stmt.getText(_columnIndexOfUserAnswer);
        }
        // The argument order must match the QuestionEntity constructor.
        _item = new QuestionEntity(_tmpId, _tmpTitle, _tmpDesc, _tmpPic, _tmpType, _tmpQuestion, _tmpChoices, _tmpCreatedAt, _tmpUserAnswer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  @Override
  public Object getQuestionsByCompetition(final long competitionId, final Continuation<? super List<QuestionEntity>> $completion) {
    // The inner join keeps only questions that have a matching link row. For example, with links
    // (5,10) and (5,11) and questions 10, 11 and 12, competitionId 5 returns questions 10 and 11.
    final String _sql = "SELECT question.* FROM question INNER JOIN competitionquestion ON question.id = competitionquestion.questionId WHERE competitionId = ?";
    // The flags true and false mean read-only and outside a transaction; the Continuation receives
    // the list.
    return DBUtil.performSuspending(this.db, true, false, (_connection) -> {
      return getQuestionsByCompetition$lambda$1(_sql, competitionId, this, _connection);
    }, (Continuation) $completion);
  }

  public static final class Companion {
    private Companion() {
    }

    public final List getRequiredConverters() {
      return CollectionsKt.emptyList();
    }
  }
}
